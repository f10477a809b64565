/*
 * Checks that HTTPS requests to the test server from WithEdge complete only when the communicator
 * is built with the raw keystore resource, and fail with an SSLException when it is given 0
 * instead.
 */
package com.vallenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vallenex.android.interfaces.Communicator;
import com.vallenex.android.itvfusion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.Collections;

import javax.net.ssl.SSLException;


@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbsUrlCommunicatorTest extends WithEdge {

    @Test
    public void httpsReachesTheEdgeThroughThePinnedCertificateOnly() throws Exception {
        URL url = new URL(server.getBaseUrl() + "/xtv-ws-client/api/v1/customer");
        // The second argument is the raw resource id of the keystore that makes the server's
        // certificate trusted.
        AbsUrlCommunicator pinned = new AbsUrlCommunicator(RuntimeEnvironment.getApplication(), R.raw.edgekeystore);
        Communicator.HttpResponse response = pinned.get(url, Collections.<String, String>emptyMap());
        // no session yet: the server answers, so the TLS handshake passed
        assertEquals(401, response.code);
        // The response is closed before the unpinned attempt.
        response.close();

        // With 0 as the resource id the server's certificate is not trusted, so the handshake is
        // expected to fail.
        AbsUrlCommunicator unpinned = new AbsUrlCommunicator(RuntimeEnvironment.getApplication(), 0);
        try {
            unpinned.get(url, Collections.<String, String>emptyMap());
            // Reached only if the request succeeds without the keystore.
            fail("the stand-in's certificate is trusted only through the pinned keystore");
        } catch (SSLException expected) {
            // untrusted certificate
        }
    }
}

/*
 * Sends GET, POST, PUT and DELETE requests through one request method, which applies the timeout,
 * caller headers, stored cookies and an optional UTF-8 body. It then reads the status, saves the
 * response's cookies and hands back the body stream, unzipped when asked. When a certificate
 * resource is set, https connections use a TLS socket factory that is built once and then reused.
 * The cookie store and that factory live as long as the instance, so every request made through it
 * shares them.
 */
package com.vallenex.android;

import android.content.Context;

import com.vallenex.android.interfaces.Communicator;
import com.vallenex.android.interfaces.Singleton;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * HTTP(S) over HttpURLConnection. Responses may come gzipped; get() unzips them unless asked for
 * the raw bytes (for the cache). With a certificate resource, https also trusts the server
 * certificates it holds (pinning).
 */
public class AbsUrlCommunicator implements Communicator, Singleton {

    /**
     * Used only to open the raw certificate resource.
     */
    protected final Context context;
    /**
     * Raw resource of the server certificates this app trusts (0: the system's trust only).
     */
    protected final int certificateResource;
    /**
     * Read on each request for both the connect and the read timeout, so a change applies to
     * requests opened after it.
     */
    private int timeout = DEFAULT_TIMEOUT;
    /** The session cookies the servers set, sent back to them like a browser does. */
    private final java.net.CookieManager cookies = new java.net.CookieManager();

    public AbsUrlCommunicator(Context context, int certificateResource) {
        this.context = context;
        this.certificateResource = certificateResource;
    }

    @Override
    public void setConnectionTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public HttpResponse get(URL url, Map<String, String> headers) throws IOException {
        // Callers of the plain interface always get an unzipped body.
        return get(url, headers, true);
    }

    /**
     * @param decode unzip a gzipped body; false gives the body as sent
     */
    public HttpResponse get(URL url, Map<String, String> headers, boolean decode) throws IOException {
        return request("GET", url, headers, null, decode);
    }

    @Override
    public HttpResponse post(URL url, Map<String, String> headers, String body) throws IOException {
        // The body is sent as UTF-8 and is labelled JSON unless the caller sets Content-Type.
        return request("POST", url, headers, body, true);
    }

    @Override
    public HttpResponse put(URL url, Map<String, String> headers, String body) throws IOException {
        return request("PUT", url, headers, body, true);
    }

    @Override
    public HttpResponse delete(URL url, Map<String, String> headers) throws IOException {
        return request("DELETE", url, headers, null, true);
    }

    protected HttpResponse request(String method, URL url, Map<String, String> headers, String body, boolean decode) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Plain http and a resource of 0 both keep the connection's default TLS handling; only
        // https with a resource gets the combined trust.
        if (connection instanceof HttpsURLConnection && certificateResource != 0) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(getPinnedSocketFactory());
        }
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod(method);
        // Always asking for gzip means the body may come zipped, and the decode flag decides who
        // unzips it. A caller's own Accept-Encoding header, set below, replaces this value.
        connection.setRequestProperty("Accept-Encoding", "gzip");
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // The cookie store answers with request headers for this URI, such as Cookie; each
        // non-empty list is joined with "; " into one header value.
        for (Map.Entry<String, java.util.List<String>> cookie : cookies.get(toUri(url), new java.util.HashMap<>()).entrySet()) {
            if (!cookie.getValue().isEmpty()) {
                connection.setRequestProperty(cookie.getKey(), android.text.TextUtils.join("; ", cookie.getValue()));
            }
        }
        if (body != null) {
            connection.setDoOutput(true);
            // The test is an exact key match, so the default applies whenever the caller's map has
            // no key spelled "Content-Type".
            if (headers == null || !headers.containsKey("Content-Type")) {
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            }
            // The output stream is closed before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Sends the request and blocks until the status line arrives or the timeout ends it.
        int code = connection.getResponseCode();
        // Cookies set by this response are kept for later requests to matching URIs.
        cookies.put(toUri(url), connection.getHeaderFields());
        // Statuses of 400 and up give the error stream, which can be null when there is no body;
        // that null skips unzipping and is passed on as it is.
        InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String encoding = connection.getContentEncoding();
        // After unzipping, the encoding is reported as identity so no caller unzips twice. With
        // decode false it stays gzip, so the raw bytes keep their true encoding.
        if (decode && stream != null && "gzip".equalsIgnoreCase(encoding)) {
            stream = new GZIPInputStream(stream);
            encoding = "identity";
        }
        return new HttpResponse(code, stream, connection, encoding, connection.getContentType());
    }

    /**
     * Turns a URL the URI parser rejects, such as one with a space, into an IOException, so
     * callers handle a single failure type.
     */
    private static java.net.URI toUri(URL url) throws IOException {
        try {
            return url.toURI();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * Built on first use and then shared by all requests; the synchronized getter keeps two
     * threads from building it at once.
     */
    private SSLSocketFactory pinnedSocketFactory;

    /**
     * TLS that trusts the certificates of the raw keystore resource (PKCS12, no password) as
     * well as the system's.
     */
    private synchronized SSLSocketFactory getPinnedSocketFactory() throws IOException {
        if (pinnedSocketFactory == null) {
            try (InputStream in = context.getResources().openRawResource(certificateResource)) {
                KeyStore pinned = KeyStore.getInstance("PKCS12");
                // The keystore is loaded with no password.
                pinned.load(in, null);
                final X509TrustManager pinnedTrust = trustManager(pinned);
                // A null keystore makes the factory use the platform's default trust store.
                final X509TrustManager systemTrust = trustManager(null);
                X509TrustManager both = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        systemTrust.checkClientTrusted(chain, authType);
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        // The pinned certificates are tried first. Only when they reject the chain
                        // is the system asked, and if it rejects as well, its exception fails the
                        // handshake.
                        try {
                            pinnedTrust.checkServerTrusted(chain, authType);
                        } catch (CertificateException e) {
                            systemTrust.checkServerTrusted(chain, authType);
                        }
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return systemTrust.getAcceptedIssuers();
                    }
                };
                SSLContext tls = SSLContext.getInstance("TLS");
                // No key managers are given, so no client certificate is offered; null randomness
                // selects the default source.
                tls.init(null, new TrustManager[]{both}, null);
                pinnedSocketFactory = tls.getSocketFactory();
            } catch (GeneralSecurityException e) {
                // On failure the field stays null, so the next https request tries to build the
                // factory again.
                throw new IOException("Can't use the pinned certificates", e);
            }
        }
        return pinnedSocketFactory;
    }

    private static X509TrustManager trustManager(KeyStore store) throws GeneralSecurityException {
        // Returns the first X509 trust manager of the platform's default algorithm and fails if
        // the factory offers none.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new GeneralSecurityException("No X509 trust manager");
    }

    @Override
    public Class<? extends Singleton> hashClass() {
        // Returns the runtime class, so a subclass reports itself rather than this class.
        return getClass();
    }

    @Override
    public void cleanup() {
    }
}

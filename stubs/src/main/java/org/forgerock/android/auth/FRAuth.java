// Stand-in for the identity provider SDK's FRAuth (not served here): start() readies the SDK;
// the provider is the stand-in server at the JVM property standin.url (default
// http://127.0.0.1:8480), like the core's other addresses.
package org.forgerock.android.auth;

import android.content.Context;

public final class FRAuth {
    private static volatile boolean started;

    private FRAuth() {
    }

    public static void start(Context context) {
        started = true;
    }

    static boolean isStarted() {
        return started;
    }

    static String serverUrl() {
        String url = System.getProperty("standin.url", "http://127.0.0.1:8480");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}

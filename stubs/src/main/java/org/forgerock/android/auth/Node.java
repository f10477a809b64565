// Stand-in for the identity provider SDK's Node (not served here): a step of the sign-in journey
// with the callbacks it asks to be filled (user name, password). next() sends what they hold to
// the provider, the stand-in server's /idp/authenticate, off the main thread, through the
// registered request interceptors, and tells the listener on the main thread: the signed-in user,
// or the refusal as an AuthenticationException.
package org.forgerock.android.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.forgerock.android.auth.callback.Callback;
import org.forgerock.android.auth.callback.NameCallback;
import org.forgerock.android.auth.callback.PasswordCallback;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Node {
    private final List<Callback> callbacks;

    private Node(List<Callback> callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Builds the single name-and-password step locally, without contacting the server; the SDK's
     * login asks the server for the journey's first step instead.
     */
    static Node journey() {
        return new Node(Collections.unmodifiableList(Arrays.asList(new NameCallback(), new PasswordCallback())));
    }

    void deliver(NodeListener<FRUser> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onCallbackReceived(this));
    }

    public List<Callback> getCallbacks() {
        return callbacks;
    }

    public <T extends Callback> T getCallback(Class<T> type) {
        for (Callback c : callbacks) if (type.isInstance(c)) return type.cast(c);
        return null;
    }

    @SuppressWarnings("unchecked")
    public void next(Context context, NodeListener<?> listener) {
        NodeListener<FRUser> l = (NodeListener<FRUser>) listener;
        NameCallback name = getCallback(NameCallback.class);
        PasswordCallback password = getCallback(PasswordCallback.class);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("username", name.getName() == null ? "" : name.getName());
                body.put("password", password.getPassword() == null ? "" : new String(password.getPassword()));
                Request request = RequestInterceptorRegistry.getInstance()
                        .intercept(new Request.Builder(FRAuth.serverUrl() + "/idp/authenticate").build());
                HttpURLConnection c = (HttpURLConnection) new URL(request.url()).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                for (Map.Entry<String, String> h : request.headers().entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = c.getResponseCode();
                InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (status == 200) {
                    JSONObject tokens = new JSONObject(text);
                    FRUser user = new FRUser(new AccessToken(tokens.getString("accessToken"), tokens.getString("idToken")));
                    FRUser.setCurrentUser(user);
                    main.post(() -> l.onSuccess(user));
                } else {
                    AuthenticationException e = new AuthenticationException(status, text);
                    main.post(() -> l.onException(e));
                }
            } catch (Exception e) {
                main.post(() -> l.onException(e));
            }
        }, "idp-sign-in").start();
    }
}

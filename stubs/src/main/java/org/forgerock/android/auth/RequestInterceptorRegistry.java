// Stand-in for the identity provider SDK's RequestInterceptorRegistry (not served here): the
// interceptors that the sign-in's requests go through, in the order registered; a register call
// replaces the earlier ones.
package org.forgerock.android.auth;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class RequestInterceptorRegistry {
    private static final RequestInterceptorRegistry INSTANCE = new RequestInterceptorRegistry();
    private volatile List<RequestInterceptor> interceptors = Collections.emptyList();

    public static RequestInterceptorRegistry getInstance() {
        return INSTANCE;
    }

    public void register(RequestInterceptor... requestInterceptors) {
        interceptors = Collections.unmodifiableList(Arrays.asList(requestInterceptors));
    }

    Request intercept(Request request) {
        Request r = request;
        for (RequestInterceptor i : interceptors) r = i.intercept(r);
        return r;
    }
}

// Stand-in for the identity provider SDK's request interceptor (not served here): may change each
// request the sign-in sends (its address and headers).
package org.forgerock.android.auth;

public interface RequestInterceptor {
    Request intercept(Request request);
}

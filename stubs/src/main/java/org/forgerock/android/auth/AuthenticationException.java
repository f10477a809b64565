// Stand-in for the identity provider SDK's AuthenticationException (not served here): the provider
// refused the sign-in; the status and the server's answer come with it.
package org.forgerock.android.auth;

public class AuthenticationException extends Exception {
    private final int statusCode;

    public AuthenticationException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

// Stand-in for the identity provider SDK's AccessToken (not served here): the tokens a sign-in
// gives, the access token's value and the id token.
package org.forgerock.android.auth;

public final class AccessToken {
    private final String value;
    private final String idToken;

    public AccessToken(String value, String idToken) {
        this.value = value;
        this.idToken = idToken;
    }

    public String getValue() {
        return value;
    }

    public String getIdToken() {
        return idToken;
    }
}

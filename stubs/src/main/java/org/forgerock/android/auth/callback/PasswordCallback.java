// Stand-in for the identity provider SDK's PasswordCallback (not served here): the password a sign-in step asks for.
package org.forgerock.android.auth.callback;

public class PasswordCallback implements Callback {
    private char[] password;

    public void setPassword(char[] password) {
        this.password = password;
    }

    public char[] getPassword() {
        return password;
    }
}

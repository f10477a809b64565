// Stand-in for the identity provider SDK's NameCallback (not served here): the user name a sign-in step asks for.
package org.forgerock.android.auth.callback;

public class NameCallback implements Callback {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

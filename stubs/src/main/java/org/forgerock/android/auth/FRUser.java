// Stand-in for the identity provider SDK's FRUser (not served here): login() starts the sign-in
// journey, whose one step (a Node) asks for the user name and the password; the node's next()
// hands them to the provider (the stand-in server's /idp/authenticate), and on success the
// signed-in user, with its tokens, becomes the current user.
package org.forgerock.android.auth;

import android.content.Context;

public final class FRUser {
    private static volatile FRUser current;
    private final AccessToken accessToken;

    FRUser(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public static FRUser getCurrentUser() {
        return current;
    }

    static void setCurrentUser(FRUser user) {
        current = user;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void logout() {
        if (current == this) current = null;
    }

    public static void login(Context context, NodeListener<FRUser> listener) {
        Node.journey().deliver(listener);
    }
}

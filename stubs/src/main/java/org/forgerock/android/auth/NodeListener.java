// Stand-in for the identity provider SDK's NodeListener (not served here): a sign-in journey's
// listener, told of each step that asks for input (a Node) and of the signed-in result.
package org.forgerock.android.auth;

public interface NodeListener<T> extends FRListener<T> {
    void onCallbackReceived(Node node);
}

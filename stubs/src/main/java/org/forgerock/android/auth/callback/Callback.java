// Stand-in for the identity provider SDK's Callback (not served here): one input a sign-in step asks for.
package org.forgerock.android.auth.callback;

public interface Callback {
}

// Stand-in for the identity provider SDK's FRListener (not served here): the result of a sign-in step.
package org.forgerock.android.auth;

public interface FRListener<T> {
    void onSuccess(T result);

    void onException(Exception e);
}

/*
 * Sealed event hierarchy whose only case requests automatic sign-in with a username and password.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

sealed class PreLoginEvent {

    data class OnAutoSignIn(
        val username: String,
        val password: String
    ) : PreLoginEvent()
}

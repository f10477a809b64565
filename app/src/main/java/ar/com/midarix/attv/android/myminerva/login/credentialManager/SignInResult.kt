package ar.com.midarix.attv.android.myminerva.login.credentialManager

/** What asking the device for the app's saved credentials gave. */
sealed class SignInResult {
    /** The saved user and password. */
    data class Success(val userName: String, val password: String) : SignInResult()

    /** Nothing saved for this app. */
    data object NoCredential : SignInResult()
}

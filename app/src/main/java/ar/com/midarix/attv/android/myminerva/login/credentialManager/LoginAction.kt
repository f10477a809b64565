package ar.com.midarix.attv.android.myminerva.login.credentialManager

/** What the login screen does with the credentials it was given, as the login flags route it. */
sealed class LoginAction {
    /** The recaptcha check first, then the identity provider's sign-in. */
    data class LoginWithRecaptcha(val userName: String, val password: String) : LoginAction()

    /** The identity provider's sign-in journey. */
    data class LoginWithIdp(val userName: String, val password: String) : LoginAction()

    /** The login without the identity provider. */
    data class Login(val userName: String, val password: String) : LoginAction()

    /** Ask the user to pick this app as the device's autofill service. */
    object AskUserAutofillService : LoginAction()

    /** The password is shorter than [minLength]. */
    data class ErrorPasswordTooShort(val minLength: Int) : LoginAction()
}

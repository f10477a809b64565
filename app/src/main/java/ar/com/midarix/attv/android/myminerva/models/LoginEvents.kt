package ar.com.midarix.attv.android.myminerva.models

// What a failed login means for the screens.
sealed class LoginEvents {
    object InvalidCredentials : LoginEvents()
    object InactiveFlow : LoginEvents()
    data class Error(val statusCode: Int, val subType: SubTypeError?) : LoginEvents()
}

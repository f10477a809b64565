package ar.com.midarix.attv.android.myminerva.models

// Finer cause of a login error, given by the error's external code or the flow.
enum class SubTypeError {
    SSOPG_BUNDLES,
    ERROR_CODE_MINERVA,
    OTP_DEVICE_LIMIT_REACHED,
    DEVICE_LIMIT_REACHED,
    ACCOUNT_SUSPENDED,
    NOT_FOUND,
    DEVICE_REGISTER_FAIL
}

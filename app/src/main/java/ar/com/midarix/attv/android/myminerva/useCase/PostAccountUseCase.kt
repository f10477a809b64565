package ar.com.midarix.attv.android.myminerva.useCase

/** Choosing a profile (an account) of the customer. */
class PostAccountUseCase {
    /** The chosen account's JWT, or the status code it was refused with. */
    sealed class AccountResult {
        data class Success(val accountJWT: String) : AccountResult()
        data class Error(val code: Int) : AccountResult()
    }
}

package ar.com.midarix.attv.android.myminerva.dip.service.utils

/** A repository answer: its state, its data when it has some, and the error message when it failed. */
data class Result<out T>(val uiState: UIState, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T?): Result<T> = Result(HasData, data, null)

        fun <T> error(message: String, data: T?): Result<T> = Result(ErrorState, data, message)

        fun <T> loading(data: T? = null): Result<T> = Result(Loading, data, null)
    }
}

package ar.com.midarix.attv.android.myminerva.utils

/** What a snackbar's retry action is about: the content that failed to load, or a key. */
enum class SnackBarError {
    ERROR_CONTENT,
    ERROR_KEY
}

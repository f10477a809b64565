package ar.com.midarix.attv.android.myminerva.utils

/**
 * The error code ("device-namespace-collection-error-subCode") with its sub code (the last part)
 * replaced by [externalCode], the back end's own code; unchanged when there is none.
 */
fun replaceSubCode(errorCode: String, externalCode: String): String {
    if (externalCode.isBlank()) return errorCode
    val last = errorCode.lastIndexOf('-')
    return if (last < 0) errorCode else errorCode.substring(0, last + 1) + externalCode
}

/*
 * Declares six fixed enum constants with no fields or behavior.
 */
package ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model

enum class UrlEvent {
    VALIDATE_CODE,
    AUTHENTICATE,
    ACCESS_TOKEN,
    FAT_ACCESS_TOKEN,
    LOGIN_SDK_ERROR,
    RESPONSYS_ERROR
}

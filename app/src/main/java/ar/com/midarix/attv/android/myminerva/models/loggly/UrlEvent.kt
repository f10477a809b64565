package ar.com.midarix.attv.android.myminerva.models.loggly

/**
 * Renaming or reordering these constants changes their name and ordinal values.
 */
enum class UrlEvent {
    VALIDATE_CODE,
    AUTHENTICATE,
    ACCESS_TOKEN,
    FAT_ACCESS_TOKEN,
    LOGIN_SDK_ERROR
}

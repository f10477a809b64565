package ar.com.valrorel.core.database

/**
 * Android `actual` for `getPlatform`; builds a new AndroidPlatform on every call.
 */
actual fun getPlatform(): Platform = AndroidPlatform()

package ar.com.valrorel.core.database

/**
 * Android `getPlatform`; builds a new AndroidPlatform on every call.
 */
fun getPlatform(): Platform = AndroidPlatform()

/*
 * Holds the SDK event names as compile-time string constants. The values are lowercase and
 * hyphen-separated, so they differ from the constant names.
 */
package ar.com.valrorel.core.sdk.data.models

/**
 * Nombres de los eventos del SDK.
 */
object SdkEventNames {
    const val CONNECTED = "connected"
    const val DISCONNECTED = "disconnected"
    const val MESSAGE = "message"

    const val MIGRATION = "migration"

    const val RENEW_SESSION = "renew-session"
    const val CACHE_TOKEN = "cache-token"
    const val DEVICE_REMOVED = "device-removed"
    const val DRM_ERROR = "drm-error"

    const val COLLOCATION_CHANGED = "collocation-changed"
    const val CHANGES = "changes"
}

/*
 * Models event payloads as a sealed hierarchy, so a `when` over them can be exhaustive without an
 * else branch.
 */
package ar.com.valrorel.core.sdk.data.models

sealed class SdkEventPayload {
    data object CollocationChanged : SdkEventPayload()
    /**
     * The only variant that carries data; the others are singletons.
     */
    data class Changes(val dataChange: DataChange) : SdkEventPayload()
    data object Migration : SdkEventPayload()
    data object Connected : SdkEventPayload()
    data object Disconnected : SdkEventPayload()
    data object CacheToken : SdkEventPayload()
    data object DeviceRemoved : SdkEventPayload()
    data object DrmError : SdkEventPayload()
    data object RenewSession : SdkEventPayload()
    data object Unknown : SdkEventPayload()
}

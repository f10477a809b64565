package ar.com.valrorel.core.sdk.data.models

/**
 * Evento del SDK ya parseado: nombre del evento y su payload tipado.
 */
data class ParsedSdkEvent(
    val eventName: String,
    val payload: SdkEventPayload,
)

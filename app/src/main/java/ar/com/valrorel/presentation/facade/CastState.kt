package ar.com.valrorel.presentation.facade

import ar.com.valrorel.domain.entity.ContentType

/** The cast session as the cast controls show it. */
sealed class CastState {
    object Connected : CastState()
    object Disconnected : CastState()
    data class Playing(val contentType: ContentType, val contentState: MediaContentState) : CastState()
}

enum class MediaContentState { PLAY, PAUSE }

/** The receivers' discovery the facade runs while started (the app's cast discovery). */
typealias CastDiscovery = ar.com.midarix.attv.android.myminerva.cast.CastDiscovery

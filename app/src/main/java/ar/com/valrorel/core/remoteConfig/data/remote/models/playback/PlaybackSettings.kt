/*
 * Deserializable playback settings; accountId becomes null when the input omits it.
 */
package ar.com.valrorel.core.remoteConfig.data.remote.models.playback

import kotlinx.serialization.Serializable

@Serializable
data class PlaybackSettings(
    val accountId: String? = null
)

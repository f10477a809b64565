/*
 * Deserializable playback UI settings whose optional logs entry stays null when missing.
 */
package ar.com.valrorel.core.remoteConfig.data.remote.models.playback

import kotlinx.serialization.Serializable

@Serializable
data class PlaybackUISettings(
    val logs: Logs? = null
) {
    /**
     * Neither id nor value has a default, so decoding fails when logs lacks either.
     */
    @Serializable
    data class Logs(
        val id: String,
        val value: String
    )
}

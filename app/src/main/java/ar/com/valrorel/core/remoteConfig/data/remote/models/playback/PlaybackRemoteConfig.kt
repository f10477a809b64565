/*
 * Binds the generic remote config contract to playback by supplying PlaybackSettings and
 * PlaybackUISettings as its two type arguments, and decodes one payload holding country, version,
 * feature flags, settings and a language map.
 */
package ar.com.valrorel.core.remoteConfig.data.remote.models.playback

import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigModel
import ar.com.valrorel.core.remoteConfig.data.remote.models.FeatureFlag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only feature_flags and ui_settings are renamed; other keys use their property names, and no
 * field has a default, so each must appear in the JSON.
 */
@Serializable
data class PlaybackRemoteConfig(
    override val country: String,
    override val rcVersion: String,
    @SerialName("feature_flags")
    override val featureFlags: List<FeatureFlag>,
    override val settings: PlaybackSettings,
    @SerialName("ui_settings")
    override val uiSettings: PlaybackUISettings,
    override val languages: Map<String, String>,
) : IRemoteConfigModel<PlaybackSettings, PlaybackUISettings>

/*
 * Converts remote-config models to and from the JSON strings they are stored as, using the one
 * injected Json instance for every encode and decode. The serialize methods turn each part of a
 * config (settings, UI settings, language map) into its own string. mapFromDatabase rebuilds a
 * typed config from those same strings plus the plain values passed beside them. All three methods
 * cover the same four families of settings classes, so a new family needs a branch in
 * serializeSettings, serializeUiSettings and mapFromDatabase alike.
 */
package ar.com.valrorel.core.remoteConfig.data.local

import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigModel
import ar.com.valrorel.core.remoteConfig.data.remote.models.FeatureFlag
import ar.com.valrorel.core.remoteConfig.data.remote.models.catalog.CatalogRemoteConfig
import ar.com.valrorel.core.remoteConfig.data.remote.models.catalog.CatalogSettings
import ar.com.valrorel.core.remoteConfig.data.remote.models.catalog.CatalogUISettings
import ar.com.valrorel.core.remoteConfig.data.remote.models.host.HostRemoteConfigResponse
import ar.com.valrorel.core.remoteConfig.data.remote.models.host.HostRemoteConfigSettings
import ar.com.valrorel.core.remoteConfig.data.remote.models.host.HostRemoteConfigUISettings
import ar.com.valrorel.core.remoteConfig.data.remote.models.onbording.OnboardingRemoteConfig
import ar.com.valrorel.core.remoteConfig.data.remote.models.onbording.OnboardingSettings
import ar.com.valrorel.core.remoteConfig.data.remote.models.onbording.OnboardingUISettings
import ar.com.valrorel.core.remoteConfig.data.remote.models.playback.PlaybackRemoteConfig
import ar.com.valrorel.core.remoteConfig.data.remote.models.playback.PlaybackSettings
import ar.com.valrorel.core.remoteConfig.data.remote.models.playback.PlaybackUISettings
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class RemoteConfigMapperImp(private val json: Json): IRemoteConfigMapper {
    override fun serializeLanguages(languages: Map<String, String>): String {
        return json.encodeToString(languages)
    }

    /**
     * The parameter shadows the injected serializer, so the field is reached through this.json;
     * malformed text throws rather than yielding an empty map.
     */
    override fun deserializeLanguages(json: String): Map<String, String> {
        return this.json.decodeFromString(json)
    }

    /**
     * Each branch smart-casts settings to a concrete class so the reified encodeToString finds
     * that class's serializer; called on the static type Any it would have no serializer to look
     * up.
     */
    override fun serializeSettings(settings: Any): String {
        return when (settings) {
            is CatalogSettings -> json.encodeToString(settings)
            is HostRemoteConfigSettings -> json.encodeToString(settings)
            is OnboardingSettings -> json.encodeToString(settings)
            is PlaybackSettings -> json.encodeToString(settings)
            else -> {
                // Any other type fails fast here instead of producing a string that
                // mapFromDatabase has no branch to decode.
                throw IllegalArgumentException("Unknown settings type: ${settings::class}")
            }
        }
    }

    /**
     * Mirrors serializeSettings for the UI half of a config, with the same four families and the
     * same failure on anything else.
     */
    override fun serializeUiSettings(uiSettings: Any): String {
        return when (uiSettings) {
            is CatalogUISettings -> json.encodeToString(uiSettings)
            is HostRemoteConfigUISettings -> json.encodeToString(uiSettings)
            is OnboardingUISettings -> json.encodeToString(uiSettings)
            is PlaybackUISettings -> json.encodeToString(uiSettings)
            else -> {
                throw IllegalArgumentException("Unknown uiSettings type: ${uiSettings::class}")
            }
        }
    }

    // Returns null for unknown config types or data that fails to parse.
    override fun mapFromDatabase(
        configType: String,
        country: String,
        rcVersion: String,
        featureFlags: List<FeatureFlag>,
        settings: String,
        uiSettings: String,
        languages: String
    ): IRemoteConfigModel<*, *>? {
        return try {
            // Matching ignores case, so "playback" and "Playback" both become "PLAYBACK"; the keys
            // equal the uppercased RemoteConfigType.toString() values, e.g. CATALOG gives
            // "catalogo" and so "CATALOGO".
            when (configType.uppercase()) {
                "ONBORDING" -> {
                    // Decoding runs settings, then UI settings, then languages; the first one that
                    // throws skips the rest, so a partly built config is never returned.
                    val parsedSettings = json.decodeFromString<OnboardingSettings>(settings)
                    val parsedUISettings = json.decodeFromString<OnboardingUISettings>(uiSettings)
                    val parsedLanguages = deserializeLanguages(languages)
                    OnboardingRemoteConfig(country, rcVersion, featureFlags, parsedSettings, parsedUISettings, parsedLanguages)
                }
                "PLAYBACK" -> {
                    val parsedSettings = json.decodeFromString<PlaybackSettings>(settings)
                    val parsedUISettings = json.decodeFromString<PlaybackUISettings>(uiSettings)
                    val parsedLanguages = deserializeLanguages(languages)
                    PlaybackRemoteConfig(country, rcVersion, featureFlags, parsedSettings, parsedUISettings, parsedLanguages)
                }
                "HOST" -> {
                    val parsedSettings = json.decodeFromString<HostRemoteConfigSettings>(settings)
                    val parsedUISettings = json.decodeFromString<HostRemoteConfigUISettings>(uiSettings)
                    val parsedLanguages = deserializeLanguages(languages)
                    HostRemoteConfigResponse(country, rcVersion, featureFlags, parsedSettings, parsedUISettings, parsedLanguages)
                }
                "CATALOGO" -> {
                    val parsedSettings = json.decodeFromString<CatalogSettings>(settings)
                    val parsedUISettings = json.decodeFromString<CatalogUISettings>(uiSettings)
                    val parsedLanguages = deserializeLanguages(languages)
                    CatalogRemoteConfig(country, rcVersion, featureFlags, parsedSettings, parsedUISettings, parsedLanguages)
                }
                else -> {
                    // An unknown type returns before any of the strings are decoded.
                    return null
                }
            }
        } catch (e: Exception) {
            // Any Exception from the decoders or constructors ends here and yields null, the same
            // result as an unknown type.
            return null
        }
    }
}

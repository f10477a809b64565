/*
 * Builds a KeyOSDRMConfiguration from a JSON object through its Builder, reading "customdata" as a
 * string and "playready" and "widevine" as KeyOSKeySystemConfiguration through the Gson context.
 * Absent keys are skipped, so their builder setters are never called.
 */
package com.valsafen.android.internal.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.valsafen.android.api.source.drm.preintegration.KeyOSDRMConfiguration
import com.valsafen.android.api.source.drm.preintegration.KeyOSKeySystemConfiguration
import java.lang.reflect.Type

class KeyOSDRMConfigurationSerializer : JsonDeserializer<KeyOSDRMConfiguration> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): KeyOSDRMConfiguration {
        val builder = KeyOSDRMConfiguration.Builder()
        val jsonObject = json.asJsonObject
        // Only the lowercase key is read, and the null check covers a missing key, not a JSON null
        // value.
        val customData = jsonObject["customdata"]
        if (customData != null) {
            builder.customdata(customData.asString)
        }

        val playready = jsonObject["playready"]
        if (playready != null) {
            // Delegates to Gson's adapter for KeyOSKeySystemConfiguration, and widevine below is
            // read the same way.
            builder.playready(context.deserialize<KeyOSKeySystemConfiguration?>(playready, KeyOSKeySystemConfiguration::class.java))
        }

        val widevine = jsonObject["widevine"]
        if (widevine != null) {
            builder.widevine(context.deserialize<KeyOSKeySystemConfiguration?>(widevine, KeyOSKeySystemConfiguration::class.java))
        }

        return builder.build()
    }
}

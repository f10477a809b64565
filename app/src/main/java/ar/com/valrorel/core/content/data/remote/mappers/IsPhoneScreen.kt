package ar.com.valrorel.core.content.data.remote.mappers

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Whether the SDK device (the stored device info, a JSON object) is a phone: its deviceType names
 * a phone or mobile device. Unreadable or empty info is not a phone.
 */
fun String.isPhoneScreen(): Boolean = try {
    val type = Json.parseToJsonElement(ifEmpty { "{}" }).jsonObject["deviceType"]?.jsonPrimitive?.content.orEmpty()
    type.contains("phone", true) || type.contains("mobile", true)
} catch (_: Exception) {
    false
}

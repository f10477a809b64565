/*
 * Builds a pipe-separated request id and a dash-separated error code from values stored in
 * Settings. Both include the device label that getDevice derives from the stored OS name.
 */
package ar.com.valrorel.core.common.utils

import com.russhwolf.settings.Settings
import kotlin.random.Random

fun getRandom(): String = "${Random.nextInt(0, 65535)}${Random.nextInt(0, 65535)}"
fun buildXRequestID(): String {
    val app_version = Settings().getString("appVersion", "")
    val deviceId = Settings().getString("DEVICE_ID", "0")
    val customerId = Settings().getString("CUSTOMER_ID", "0")

    return "Flow|${getDevice(true)}|${app_version}|${customerId}|${deviceId}|${getRandom()}"
}

fun createErrorCode(
    codNamespace: String = "00",
    codCollection: String = "00",
    codError: String = "00",
    subCode: String = "0000"
): String {

    return "${getDevice()}-$codNamespace-$codCollection-$codError-$subCode"
}

/**
 * For AndroidTV, request ids get the plain name, while other uses get ATV followed by the stored
 * ATV_TYPE. Any unrecognized OS gives an empty label.
 */
fun getDevice(isXRequestId: Boolean = false): String {
    return when (Settings().getString("deviceOS", "")) {
        "iPhone OS", "iOS" -> "iOS"
        "AndroidTV" -> if (isXRequestId) "AndroidTV" else "ATV" + Settings().getString(
            "ATV_TYPE", ""
        )
        "Android" -> "Android"
        else -> ""
    }
}

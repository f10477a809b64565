/*
 * Builds a pipe-separated request identifier and a dash-separated error code from values in the
 * injected settings store. Both use the same OS lookup, which writes Android TV in full in the
 * identifier but as ATV plus a stored type in the error code; an unknown OS gives an empty
 * segment.
 */
package ar.com.valrorel.core.common.utils

import com.russhwolf.settings.Settings
import kotlin.random.Random

class RequestIdGeneratorImp(private val settings: Settings) : IRequestIdGenerator {
    override fun buildXRequestID(): String {
        val appVersion = settings.getString("appVersion", "")
        val deviceID = settings.getString("DEVICE_ID", "0")
        val customerID = settings.getString("CUSTOMER_ID", "0")

        return "Flow|" + getDevice(true) + "|" + appVersion + "|" +
                customerID + "|" + deviceID + "|" +
                getRandom();
    }

    override fun createErrorCode(codNamespace: String, codCollection: String,
                                 codError: String, subCode: String): String {
        return getDevice() + "-" + codNamespace +
                "-" + codCollection + "-" + codError +
                "-" + subCode
    }

    private fun getDevice(isXRequestId: Boolean = false): String {
        return when(settings.getString("deviceOS", "")) {
            "iOS", "iPhone OS" -> "iOS"
            "Android" -> "Android"
            "AndroidTV" -> {
                if (isXRequestId)
                    "AndroidTV"
                else
                    "ATV" + settings.getString("ATV_TYPE", "")
            }
            else -> ""
        }
    }

    private fun getRandom(): String {
        // Two numbers from 0 to 65534 are joined with no separator, so 12 and 345 give 12345 and
        // the length varies.
        return "" + Random.nextInt(0, 65535) + Random.nextInt(0, 65535)
    }
}

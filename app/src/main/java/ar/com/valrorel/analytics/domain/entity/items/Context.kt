/*
 * Builds the analytics context, a serializable record of session, account and device identifiers.
 * Both factories fill it the same way for environment, taken from the build type, and platform,
 * taken from the device helper. One factory reads every other field from persisted key-value
 * settings, while the other takes them from a common-data repository. Subscriber comes from
 * settings in both.
 */
package ar.com.valrorel.analytics.domain.entity.items

import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.common.utils.getDevice
import com.russhwolf.settings.Settings
import kotlinx.serialization.Serializable

@Serializable
data class Context(
    val region: String,
    val xRequestId: String,
    val deviceType: String,
    val crmId: String,
    val flowId: String,
    val profileId: String,
    val subscriber: String,
    val deviceId: String,
    val macAddress: String = "",
    val crm: String,
    val environment: String,
    val platform: String
){

    companion object{
        /**
         * Missing settings keys yield empty strings, not null, so a fresh install gives a context
         * of blanks. The exception is xRequestId, which falls back to a new ID; buildXRequestID()
         * runs on every call, even when the key exists.
         */
        fun createContext() : Context{

            // Several keys differ from the field names: crmId reads "EXTERNAL_ID", flowId reads
            // "CUSTOMER_ID", and profileId reads "accountId".
            return Context(
                region = Settings().getString("countryNameAccountRegion", ""),
                xRequestId = Settings().getString("x-request-id", buildXRequestID()),
                deviceType = Settings().getString("deviceType", ""),
                crmId = Settings().getString("EXTERNAL_ID", ""),
                flowId = Settings().getString("CUSTOMER_ID", ""),
                profileId = Settings().getString("accountId", ""),
                subscriber = Settings().getString("SUBSCRIBER", ""),
                deviceId = Settings().getString("DEVICE_ID", ""),
                macAddress = Settings().getString("macAddress", ""),
                crm = Settings().getString("crm", ""),
                environment = buildType.ENV_NAME,
                platform = getDevice()
            )
        }

        /** The same context, read from the session's common data. */
        fun createContext(commonData: ICommonDataRepository): Context =
            Context(
                region = commonData.regionName,
                xRequestId = commonData.xRequestId,
                deviceType = commonData.deviceType,
                crmId = commonData.externalId,
                flowId = commonData.customerId,
                profileId = commonData.accountId,
                subscriber = Settings().getString("SUBSCRIBER", ""),
                deviceId = commonData.deviceId,
                macAddress = commonData.macAddress,
                crm = commonData.CRM,
                environment = buildType.ENV_NAME,
                platform = getDevice()
            )
    }
}

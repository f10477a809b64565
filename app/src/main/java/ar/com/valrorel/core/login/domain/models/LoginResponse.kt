/*
 * Models the result of a login and, through its companion, either builds that result or persists
 * part of it. create copies selected customer and device fields into a new instance, and save
 * writes the same identifiers to key-value Settings. save also stores the SDK's device token and
 * last account id, which the instance itself does not hold. Neither function calls the other.
 */
package ar.com.valrorel.core.login.domain.models

import ar.com.valrorel.core.accounts.data.remote.models.LocalizationInfo
import ar.com.valrorel.core.accounts.domain.ClientDeviceEntity
import ar.com.valrorel.core.accounts.domain.models.AccountsResponse
import ar.com.valrorel.core.accounts.domain.models.CustomerResponse
import com.russhwolf.settings.Settings

/**
 * Every property has a default, so LoginResponse() yields empty strings and lists, isPrm false and
 * country Ar("").
 */
data class LoginResponse(
    val accounts: List<AccountsResponse> = emptyList(),
    val externalID: String = "",
    val deviceId: String = "",
    val multiRightVuid: String = "",
    val countryByLocalization: LocalizationInfo.Country = LocalizationInfo.Country.Ar(""),
    val customerServices: List<String> = emptyList(),
    val packs: List<String> = emptyList(),
    val isPrm: Boolean = false,
    val crm: String = ""
) {
    companion object {
        @Suppress("kotlin:S107")
        fun create(
            clientDeviceInfo: ClientDeviceEntity,
            accounts: List<AccountsResponse>,
            customer: CustomerResponse,
            isPRM: Boolean,
            multiRightVuid: String,
            crm: String
        ) = run {
            // Arguments are positional, so their order must track the constructor's: isPRM fills
            // isPrm and crm is last.
            LoginResponse(
                accounts,
                customer.externalID,
                clientDeviceInfo.deviceId,
                multiRightVuid,
                customer.countryByLocalization,
                customer.customerServices,
                customer.packs,
                isPRM,
                crm
            )
        }

        fun save(
            clientDevice: ClientDeviceEntity,
            accounts: List<AccountsResponse>,
            customer: CustomerResponse,
            sdkResponse: MinervaLoginResponse,
            crm: String
        ) {
            // Each call opens a fresh Settings, and the string keys below are what readers must
            // use.
            Settings().run {
                putString("EXTERNAL_ID", customer.externalID)
                putString("LOCALIZATION_ID", customer.countryByLocalization.id)
                putString("DEVICE_TOKEN", sdkResponse.deviceToken)
                putString("DEVICE_ID", clientDevice.deviceId)
                // Only the first account is kept; with no accounts an empty string overwrites any
                // earlier value.
                putString("accountId", accounts.firstOrNull()?.accountId ?: "")
                putString("lastAccountId", sdkResponse.lastLoginAccountId)
                putString("crm", crm)
            }
        }
    }
}

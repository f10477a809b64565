package ar.com.valrorel.core.accounts.domain.models

import ar.com.valrorel.core.accounts.data.remote.models.LocalizationInfo

/**
 * Every field has a default, so CustomerResponse() gives an empty customer: blank ids, empty
 * lists, parental control off, country Ar(""). groups and packages are the M11 platform's group
 * and pack ids.
 */
data class CustomerResponse(
    val customerId: String = "",
    val externalID: String = "",
    val customerServices: List<String> = emptyList(),
    val packs: List<String> = emptyList(),
    val countryByLocalization: LocalizationInfo.Country = LocalizationInfo.Country.Ar(""),
    val parentalControl: Boolean = false,
    val token: TokenCustomer = TokenCustomer(),
    val subscribedPackages: List<SubscribedPackages> = emptyList(),
    val subscribedServicePackages: List<SubscribedPackages> = emptyList(),
    val regionName: String = "",
    val groups: List<String> = emptyList(),
    val packages: List<String> = emptyList()
)

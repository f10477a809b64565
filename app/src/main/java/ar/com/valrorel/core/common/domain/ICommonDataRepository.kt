/*
 * Declares one contract for reading, writing and clearing session, account, device and
 * configuration values that other code shares through this repository. Most values are mutable
 * properties, and each has a matching clear method. CRM and xRequestId are read-only and change
 * only through their dedicated set and clear methods. The comm tool flag is keyed, so it is
 * reached through get, set and clear methods that take a key.
 */
package ar.com.valrorel.core.common.domain

@Suppress("FunctionName")
interface ICommonDataRepository {
    // region [Getters setters]
    var tokenMamushka: String
    var deviceId: String
    var accountId: String
    var countryName: String
    var regionName: String
    var appVersion: String
    var deviceName: String
    var deviceModel: String
    var deviceToken: String
    var localizationId: String
    var parentalControl: Boolean
    var defaultPlatform: String
    var flowAccessToken: String
    var loginOperatorIdM11: String
    var deviceType: String
    var sdkDevice: String
    var defaultPlatformFromRC: String
    var cacheDefaultPlatform: Boolean
    var atvType: String
    var packages: String
    var packs: String
    var favouriteLabels: String
    var defaulterAccount: Boolean
    var mscsActive: Boolean
    var urlM11: String
    var urlM10: String
    var customerId: String
    var deviceOs: String
    var macAddress: String
    var deviceBrand: String
    var externalId: String
    var lastLoginAccountId: String
    var lastCommToolRequestTime: Long
    var lastInterstitialRequestTime: Long
    /**
     * CRM and xRequestId are read-only here. They change only through setCrm/clearCrm and
     * setXRequestId/clearXRequestId.
     */
    val CRM: String
    var currentAccountId: String
    var screenType: Boolean
    var packsIds: String
    /**
     * searchStripesIds is the only nullable property, so readers must handle null here but nowhere
     * else in this contract.
     */
    var searchStripesIds: String?
    var loginJWT: String
    var loginFlowAccessToken: String
    var loginAccountEmail: String
    var packsDownloadTimestamp: Long
    /**
     * deviceTypePlatform has no setter or clear method in this contract, so its value comes
     * entirely from the implementation.
     */
    val deviceTypePlatform: String
    val xRequestId: String
    // endregion


    // region [Setters]
    fun setXRequestId()
    fun setCrm(crm: String)
    /**
     * This flag is stored per showAgainCommToolKey, so each key keeps its own value.
     */
    fun setCanShowAgainCommTool(showAgainCommToolKey: String, canShowAgainComTool: Boolean)
    // endregion


    // region [Utils Getters Setters]
    fun clearTokenMamushka()
    fun clearLastLoginAccountId()
    fun clearDeviceId()
    fun clearAccountId()
    fun clearCountryName()
    fun clearRegionName()
    fun clearAppVersion()
    fun clearDeviceName()
    fun clearDeviceModel()
    fun clearDeviceToken()
    fun clearLocalizationId()
    fun clearParentalControl()
    fun clearDefaultPlatform()
    fun clearFlowAccessToken()
    fun clearLoginOperatorIdM11()
    fun clearDeviceType()
    fun clearSdkDevice()
    fun clearDefaultPlatformFromRC()
    fun clearCacheDefaultPlatform()
    fun clearAtvType()
    fun clearPackages()
    fun clearPacks()
    fun clearFavouriteLabels()
    fun clearDefaulterAccount()
    /**
     * Only the flag for the given key is reset. Flags stored under other keys stay as they are.
     */
    fun clearCanShowAgainCommTool(showAgainCommToolKey: String)
    fun clearMscsActive()
    fun clearUrlM11()
    fun clearUrlM10()
    fun clearCustomerId()
    fun clearDeviceOs()
    fun clearMacAddress()
    fun clearDeviceBrand()
    fun clearExternalId()
    fun clearLastCommToolRequestTime()
    fun clearLastInterstitialRequestTime()
    fun clearCrm()
    fun clearCurrentAccountId()
    fun clearScreenType()
    fun clearPacksIds()
    fun clearSearchStripesIds()
    fun clearLoginJWT()
    fun clearLoginFlowAccessToken()
    fun clearLoginAccountEmail()
    fun clearPacksDownloadTimestamp()
    fun clearXRequestId()
    /**
     * Reads the flag stored by setCanShowAgainCommTool under the same key. The value returned for
     * a key that was never set is left to the implementation.
     */
    fun getCanShowAgainCommTool(showAgainCommToolKey: String): Boolean
}

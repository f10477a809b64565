package ar.com.valrorel.core.common.data

import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.ifNotEmpty

import com.russhwolf.settings.Settings

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

import kotlin.random.Random

/**
 * Persists session, account and device values in the injected Settings, one key per value. Most
 * string getters return "" when nothing is stored. The exceptions are account id and device id
 * ("0"), default platform ("M10"), operator id and device type (fixed non-empty defaults), and
 * search stripe ids (null).
 */
class CommonDataRepositoryImpl(private val settings: Settings) : ICommonDataRepository {

    /**
     * Retrieves country name.
     *
     * @return The saved country name or an empty string if it does not exist.
     */
    override fun getCountryName(): String =
        settings.getString(ACCOUNT_COUNTRY_NAME_KEY, "")

    /**
     * Set country name.
     *
     * @param string The country name of the account.
     */
    override fun setCountryName(string: String) {
        // Goes through putStringIfNotEmpty, so a value it skips keeps the old country name. Use
        // clearCountryName to blank it.
        putStringIfNotEmpty(ACCOUNT_COUNTRY_NAME_KEY, string)
    }

    /**
     * Clear country name.
     *
     */
    override fun clearCountryName() {
        settings.remove(ACCOUNT_COUNTRY_NAME_KEY)
    }

    /**
     * Get region name.
     *
     * @return The saved region name or an empty string if it does not exist.
     */
    override fun getRegionName(): String =
        settings.getString(REGION_NAME_KEY,defaultValue = "")

    /**
     * Set region name.
     *
     * @param string The region name.
     */
    override fun setRegionName(string: String) {
        putStringIfNotEmpty(REGION_NAME_KEY,string)
    }

    /**
     * Clear Region Name.
     *
     */
    override fun clearRegionName() {
        settings.remove(REGION_NAME_KEY)
    }

    /**
     * Get MAC Address.
     *
     * @return The MAC ID or an empty string if it does not exist.
     */
    override fun getMacAddress(): String =
        settings.getString(MAC_ADDRESS_KEY,defaultValue = "")

    /**
     * Set MAC Address.
     *
     * @param string The MAC ID.
     */
    override fun setMacAddress(string: String) {
        putStringIfNotEmpty(MAC_ADDRESS_KEY,string)
    }

    /**
     * Clear MAC Address.
     *
     */
    override fun clearMacAddress() {
        settings.remove(MAC_ADDRESS_KEY)
    }

    /**
     * Get external Id.
     *
     * @return The external ID or an empty string if it does not exist.
     */
    override fun getExternalId(): String =
        settings.getString(EXTERNAL_ID_KEY,"")

    /**
     * Set external Id.
     *
     * @param string The external ID.
     */
    override fun setExternalId(string: String) {
        putStringIfNotEmpty(EXTERNAL_ID_KEY,string)
    }

    /**
     * Clear external id
     *
     */
    override fun clearExternalId() {
        settings.remove(EXTERNAL_ID_KEY)
    }

    /**
     * Get Localization Id.
     *
     * @return The localization ID or an empty string if it does not exist.
     */
    override fun getLocalizationId(): String =
        settings.getString(LOCALIZATION_ID_KEY,"")

    /**
     * Set Localization Id.
     *
     * @param string The localization ID.
     */
    override fun setLocalizationId(string: String){
        putStringIfNotEmpty(LOCALIZATION_ID_KEY,string)
    }

    /**
     * Clear Localization Id.
     *
     */
    override fun clearLocalizationId() {
        settings.remove(LOCALIZATION_ID_KEY)
    }

    /**
     * Get Device Token Id.
     *
     * @return The Device Token ID or an empty string if it does not exist.
     */
    override fun getDeviceToken(): String =
        settings.getString(DEVICE_TOKEN_KEY,"")

    /**
     * Set Device Token Id.
     *
     * @param string The Device Token ID.
     */
    override fun setDeviceToken(string: String) {
        putStringIfNotEmpty(DEVICE_TOKEN_KEY,string)
    }

    /**
     * Clear Device Token Id.
     *
     */
    override fun clearDeviceToken() {
        settings.remove(DEVICE_TOKEN_KEY)
    }

    /**
     * Get JWT.
     *
     * @return The JWT or an empty string if it does not exist.
     */
    override fun getLoginJWT(): String =
        settings.getString(JWT_KEY,"")

    /**
     * Set JWT.
     *
     * @param string The JWT.
     */
    override fun setLoginJWT(string: String) {
        putStringIfNotEmpty(JWT_KEY,string)
    }

    /**
     * Clear JWT.
     *
     */
    override fun clearLoginJWT() {
        settings.remove(JWT_KEY)
    }

    /**
     * Gets the CRM (Customer Relationship Management) value from Settings.
     *
     * This function retrieves the CRM value stored as a string under the "crm" key.
     * If the value does not exist, it returns an empty string as default value.
     *
     * @return The CRM value, or an empty string if not found.
     */
    override fun getCRM(): String =
        settings.getString(CRM_KEY,"")

    /**
     * Sets the CRM (Customer Relationship Management) value in Settings.
     *
     * This function saves the provided CRM value under the "crm" key.
     *
     * @param string The CRM value to be stored.
     */
    override fun setCrm(string: String) {
        putStringIfNotEmpty(CRM_KEY,string)
    }

    /**
     * Clears the CRM (Customer Relationship Management) value from Settings.
     *
     * This function removes the "crm" entry.
     *
     */
    override fun clearCrm() {
        settings.remove(CRM_KEY)
    }

    /**
     * Gets the application version from Settings.
     *
     * @return The application version, or an empty string if not found.
     */
    override fun getAppVersion(): String =
        settings.getString(APP_VERSION_KEY,"")

    /**
     * Sets the application version in Settings.
     *
     * @param string The version to be stored.
     */
    override fun setAppVersion(string: String) {
        putStringIfNotEmpty(APP_VERSION_KEY,string)
    }

    /**
     * Clears the application version from Settings.
     *
     */
    override fun clearAppVersion() {
        settings.remove(APP_VERSION_KEY)
    }

    /**
     * Gets the last logged in account ID from Settings.
     *
     * @return The last account ID, or an empty string if not found.
     */
    override fun getLastLoginAccountId(): String =
        settings.getString(LAST_ACCOUNT_ID_KEY,"")

    /**
     * Sets the last logged in account ID in Settings.
     *
     * @param string The account ID to be stored.
     */
    override fun setLastLoginAccountId(string: String) {
        putStringIfNotEmpty(LAST_ACCOUNT_ID_KEY,string)
    }

    /**
     * Clears the last logged in account ID from Settings.
     *
     */
    override fun clearLastLoginAccountId() {
        settings.remove(LAST_ACCOUNT_ID_KEY)
    }

    /**
     * Get account Id.
     *
     * @return The account ID or "0" if it does not exist.
     */
    override fun getAccountId(): String =
        settings.getString(KEY_ACCOUNT_ID,"0")

    /**
     * Set account Id.
     *
     * @param string The account ID.
     */
    override fun setAccountId(string: String) {
        putStringIfNotEmpty(KEY_ACCOUNT_ID,string)
    }

    /**
     * Clear account id
     *
     */
    override fun clearAccountId() {
        // After removal, getAccountId returns "0", not an empty string.
        settings.remove(KEY_ACCOUNT_ID)
    }

    /**
     * Get Device Id.
     *
     * @return The device ID or "0" if it does not exist.
     */
    override fun getDeviceId(): String =
        settings.getString(DEVICE_ID_KEY,"0")

    /**
     * Set Device Id.
     *
     * @param string The device ID.
     */
    override fun setDeviceId(string: String) {
        putStringIfNotEmpty(DEVICE_ID_KEY,string)
    }

    /**
     * Clear device Id.
     *
     */
    override fun clearDeviceId() {
        // After removal, getDeviceId returns "0", and that "0" then appears in every x-request-id
        // built afterwards.
        settings.remove(DEVICE_ID_KEY)
    }

    /**
     * Get customer ID.
     *
     * @return The customer ID or an empty string if it does not exist.
     */
    override fun getCustomerId(): String =
        settings.getString(CUSTOMER_ID_KEY,"")

    /**
     * Set Customer Id.
     *
     * @param string The customer ID.
     */
    override fun setCustomerId(string: String) {
        putStringIfNotEmpty(CUSTOMER_ID_KEY,string)
    }

    /**
     * Clear Customer ID.
     *
     */
    override fun clearCustomerId() {
        settings.remove(CUSTOMER_ID_KEY)
    }

    /**
     * Get email
     *
     * @return The user email
     */
    override fun getLoginAccountEmail(): String =
        settings.getString(LOGIN_ACCOUNT_EMAIL_KEY,"")

    /**
     * Set email
     *
     * @param string The user email
     */
    override fun setLoginAccountEmail(string: String) {
        putStringIfNotEmpty(LOGIN_ACCOUNT_EMAIL_KEY,string)
    }

    /**
     * Clear email
     *
     */
    override fun clearLoginAccountEmail() {
        settings.remove(LOGIN_ACCOUNT_EMAIL_KEY)
    }

    /**
     * Get search stripes ids
     *
     * @return value The list of contents IDs
     */
    override fun getSearchStripesIds(): String? =
        settings.getStringOrNull(SEARCH_STRIPES_IDS_KEY)

    /**
     * Set search stripes ids
     *
     * @param ids The ids list of contents
     */
    override fun setSearchStripesIds(ids: String) {
        putStringIfNotEmpty(SEARCH_STRIPES_IDS_KEY,ids)
    }

    /**
     * Clear search stripes ids
     *
     */
    override fun clearSearchStripesIds() {
        // After removal, getSearchStripesIds returns null, unlike the other string getters, which
        // fall back to a default.
        settings.remove(SEARCH_STRIPES_IDS_KEY)
    }

    /**
     * Obtiene el ID de solicitud X (x-request-id).
     *
     * @return El ID de solicitud en formato "Flow|platform|app version|customerId|deviceId|random",
     */
    override fun getXRequestId(): String =
        settings.getString(X_REQUEST_ID_KEY,buildXRequestID())

    /**
     * Establece el ID de solicitud X en formato "Flow|platform|app version|customerId|deviceId|random".
     */
    override fun setXRequestId() {
        // Builds a new id and stores it, freezing the version, ids, platform and random part as
        // they are right now. Later changes to those values are not reflected until this is called
        // again.
        putStringIfNotEmpty(X_REQUEST_ID_KEY,buildXRequestID())
    }

    /**
     * Clear ID de solicitud X.
     *
     */
    override fun clearXRequestId() {
        // After clearing, getXRequestId builds a fresh id with a new random part on each call
        // until setXRequestId stores one again.
        settings.remove(X_REQUEST_ID_KEY)
    }


    /** favorite labels */

    /**
     * Gets the saved favourite labels from Settings.
     *
     * @return The favourite labels, or an empty string if not found.
     */
    override fun getFavouriteLabels(): String {
        return settings.getString(FAVOURITE_LABELS_KEY,"")
    }

    /**
     * Sets the favourite labels in Settings.
     *
     * @param string The favourite labels.
     */
    override fun setFavouriteLabels(string: String) {
        putStringIfNotEmpty(FAVOURITE_LABELS_KEY,string)
    }

    /**
     * Clear favourite labels entry in Settings.
     *
     */
    override fun clearFavouriteLabels() {
        settings.remove(FAVOURITE_LABELS_KEY)
    }

    /** Packs */
    override fun getPacks(): String {
        return settings.getString(PACKS_KEY,"")
    }

    /**
     * Sets the packs in Settings.
     *
     * @param string The packs.
     */
    override fun setPacks(string: String) {
        putStringIfNotEmpty(PACKS_KEY,string)
    }

    /**
     * Clear packs entry in Settings.
     *
     */
    override fun clearPacks() {
        settings.remove(PACKS_KEY)
    }

    /** Packs Ids*/
    override fun getPacksIds(): String {
        return settings.getString(PACKS_ID_KEY,"")
    }

    override fun setPacksIds(string: String) {
        putStringIfNotEmpty(PACKS_ID_KEY,string)
    }

    override fun clearPacksIds() {
        settings.remove(PACKS_ID_KEY)
    }

    /** Packages*/
    override fun getPackages(): String {
        return settings.getString(PACKAGES_KEY,"")
    }

    override fun setPackages(string: String) {
        putStringIfNotEmpty(PACKAGES_KEY,string)
    }

    override fun clearPackages() {
        settings.remove(PACKAGES_KEY)
    }

    /** Packs Download*/
    override fun getPacksDownloadTimestamp(): Long {
        // 0 is returned both when nothing has been stored and after clearPacksDownloadTimestamp.
        return settings.getLong(PACKS_DOWNLOAD_TIMESTAMP_KEY,0)
    }

    /**
     * Long values are stored as given, including 0. There is no empty-value filter like the one
     * applied to strings.
     */
    override fun setPacksDownloadTimestamp(timestamp: Long) {
        settings.putLong(PACKS_DOWNLOAD_TIMESTAMP_KEY, timestamp)
    }

    override fun clearPacksDownloadTimestamp() {
        settings.remove(PACKS_DOWNLOAD_TIMESTAMP_KEY)
    }

    /**
     * Retrieves the saved parental control.
     *
     * @return A boolean value indicating whether the parental control is enabled or not. If it does not exist, false is returned.
     */
    override fun getParentalControl(): Boolean {
        // Absent and explicitly false read the same.
        return settings.getBoolean(PARENTAL_CONTROL_KEY, false)
    }

    /**
     * Sets the parental control.
     *
     * @param parentalControl The boolean value that indicates whether the parental control is enabled or not.
     */
    override fun setParentalControl(parentalControl: Boolean) {
        settings.putBoolean(PARENTAL_CONTROL_KEY, parentalControl)
    }

    /**
     * Resets the saved parental control to its default state.
     */
    override fun clearParentalControl() {
        settings.remove(PARENTAL_CONTROL_KEY)
    }

    /**
     * Retrieves the saved screen type.
     *
     * @return A boolean value indicating the type of screen. If it does not exist, false is returned.
     */
    override fun getScreenType(): Boolean {
        return settings.getBoolean(SCREEN_TYPE_KEY,false)
    }

    /**
     * Sets the screen type.
     *
     * @param screenTypeTv The boolean value that indicates the type of screen.
     */
    override fun setScreenType(screenTypeTv: Boolean) {
        settings.putBoolean(SCREEN_TYPE_KEY, screenTypeTv)
    }

    /**
     * Resets the saved screen type to its default state.
     */
    override fun clearScreenType() {
        settings.remove(SCREEN_TYPE_KEY)
    }

    /**
     * Retrieves the saved token.
     *
     * @return A string value indicating the token. If it does not exist, an empty string is returned.
     */
    override fun getTokenMamushka(): String =
        settings.getString(TOKEN_KEY, "")

    /**
     * Sets the token.
     *
     * @param string The string which has the token.
     */
    override fun setTokenMamushka(string: String) {
        putStringIfNotEmpty(TOKEN_KEY,string)
    }

    /**
     * Removes the saved token.
     */
    override fun clearTokenMamushka() {
        settings.remove(TOKEN_KEY)

    }

    /**
     * Retrieves the saved token access.
     *
     * @return A string value indicating the token. If it does not exist, an empty string is returned.
     */
    override fun getFlowAccessToken(): String =
        settings.getString(FLOW_ACCESS_TOKEN_KEY, "")

    /**
     * Sets the token access.
     *
     * @param string The string which has the token.
     */
    override fun setFlowAccessToken(string: String) {
        putStringIfNotEmpty(FLOW_ACCESS_TOKEN_KEY,string)
    }

    /**
     * Removes the saved token access.
     */
    override fun clearFlowAccessToken() {
        settings.remove(FLOW_ACCESS_TOKEN_KEY)
    }

    /**
     * Retrieves the saved flow access token.
     *
     * @return A string value indicating the flow access token. If it does not exist, empty string is returned.
     */
    override fun getLoginFlowAccessToken(): String =
        settings.getString(LOGIN_FLOW_ACCESS_TOKEN_KEY, "")

    /**
     * Sets the flow access token.
     *
     * @param string The string which has the flow access token.
     */
    override fun setLoginFlowAccessToken(string: String) {
        putStringIfNotEmpty(LOGIN_FLOW_ACCESS_TOKEN_KEY, string)
    }

    /**
     * Resets the saved flow access token.
     */
    override fun clearLoginFlowAccessToken() {
        settings.remove(LOGIN_FLOW_ACCESS_TOKEN_KEY)
    }

    /**
     * Retrieves the saved account ID.
     *
     * @return A string value indicating the account ID. If it does not exist, empty string is returned.
     */
    override fun getCurrentAccountId(): String =
        settings.getString(CURRENT_ACCOUNT_ID_KEY, "")

    /**
     * Sets the account ID.
     *
     * @param string The string which has the account ID.
     */
    override fun setCurrentAccountId(string: String) {
        putStringIfNotEmpty(CURRENT_ACCOUNT_ID_KEY, string)
    }

    /**
     * Resets the saved account ID.
     */
    override fun clearCurrentAccountId() {
        settings.remove(CURRENT_ACCOUNT_ID_KEY)
    }

    /**
     * Retrieves the saved ATV type.
     *
     * @return A string value indicating the type of ATV. If it does not exist, an empty string is returned.
     */
    override fun getAtvType(): String =
        settings.getString(ATV_TYPE_KEY,"")

    /**
     * Sets the ATV type.
     *
     * @param string The string value that indicates the type of ATV.
     */
    override fun setAtvType(string: String) {
        putStringIfNotEmpty(ATV_TYPE_KEY,string)
    }

    /**
     * Resets the saved ATV type to its default state.
     */
    override fun clearAtvType() {
        settings.remove(ATV_TYPE_KEY)
    }

    /**
     * Retrieves the saved Default Platform.
     *
     * @return A string value indicating the type of Platform. If it does not exist, "M10" is returned.
     */
    override fun getDefaultPlatform(): String =
        settings.getString(DEFAULT_USER_PLATFORM_KEY,"M10")

    /**
     * Sets default platform.
     *
     * @param string The string value that indicates the type of platform.
     */
    override fun setDefaultPlatform(string: String) {
        // Same rule as every string setter here: an input that putStringIfNotEmpty skips does not
        // reset the value. Use clearDefaultPlatform for that.
        putStringIfNotEmpty(DEFAULT_USER_PLATFORM_KEY,string)
    }

    /**
     * Resets the saved default platform to its default state.
     */
    override fun clearDefaultPlatform() {
        // After removal, getDefaultPlatform returns "M10" again, not an empty string.
        settings.remove(DEFAULT_USER_PLATFORM_KEY)
    }

    /**
     * When nothing is stored, this returns a fixed non-empty operator id rather than an empty
     * string.
     */
    override fun getLoginOperatorIdM11(): String =
        settings.getString(OPERATOR_ID_KEY, "teco-idp")

    override fun setLoginOperatorIdM11(string: String) {
        putStringIfNotEmpty(OPERATOR_ID_KEY,string)
    }

    /**
     * After removal, getLoginOperatorIdM11 returns its built-in default again.
     */
    override fun clearLoginOperatorIdM11() {
        settings.remove(OPERATOR_ID_KEY)
    }

    override fun getUrlM10(): String =
        settings.getString(URL_M10_KEY, "")

    override fun setUrlM10(string: String) {
        putStringIfNotEmpty(URL_M10_KEY,string)
    }

    override fun clearUrlM10() {
        settings.remove(URL_M10_KEY)
    }

    override fun getUrlM11(): String =
        settings.getString(URL_M11_KEY, "")

    override fun setUrlM11(string: String) {
        putStringIfNotEmpty(URL_M11_KEY,string)
    }

    override fun clearUrlM11() {
        settings.remove(URL_M11_KEY)
    }

    /**
     * Retrieves the saved Default Platform from Remote Config.
     *
     * @return A string value indicating the type of Platform. If it does not exist, an empty string is returned.
     */
    override fun getDefaultPlatformFromRC(): String =
        settings.getString(DEFAULT_PLATFORM_FROM_RC, "")

    /**
     * Sets default platform from Remote Config.
     *
     * @param string The string value that indicates the type of platform.
     */
    override fun setDefaultPlatformFromRC(string: String) {
        putStringIfNotEmpty(DEFAULT_PLATFORM_FROM_RC,string)
    }

    /**
     * Resets the saved default platform to its default state.
     */
    override fun clearDefaultPlatformFromRC() {
        settings.remove(DEFAULT_PLATFORM_FROM_RC)
    }

    /**
     * Retrieves the saved cache for default platform.
     *
     * @return A boolean value indicating whether to cache the default url/platform. By default, it returns false.
     */
    override fun getCacheDefaultPlatform(): Boolean =
        settings.getBoolean(CACHE_DEFAULT_URL, false)

    /**
     * Sets the cache flag for default platform.
     *
     * @param value A boolean value indicating whether to cache the default platform.
     */
    override fun setCacheDefaultPlatform(value: Boolean) {
        // Stored as given. Absent reads as false.
        settings.putBoolean(CACHE_DEFAULT_URL, value)
    }

    /**
     * Resets the cache default platform to its default state (false).
     */
    override fun clearCacheDefaultPlatform() {
        settings.remove(CACHE_DEFAULT_URL)
    }

    /**
     * Retrieves the saved mscs active flag.
     *
     * @return A boolean value indicating whether mscs is active. By default, it returns false.
     */
    override fun getMscsActive(): Boolean =
        settings.getBoolean(MSCS_ACTIVE_KEY, false)

    /**
     * Sets the mscs active flag.
     *
     * @param value A boolean value indicating whether mscs is active.
     */
    override fun setMscsActive(value: Boolean) {
        settings.putBoolean(MSCS_ACTIVE_KEY, value)
    }

    /**
     * Resets the mscs active flag to its default state (false).
     */
    override fun clearMscsActive() {
        settings.remove(MSCS_ACTIVE_KEY)
    }

    /**
     * Retrieves the saved device string.
     *
     * @return A string with info device or empty string
     */
    override fun getSdkDevice(): String =
        settings.getString(SDK_DEVICE_KEY, "")

    /**
     * Sets device info.
     *
     * @param string A string with the device info.
     */
    override fun setSdkDevice(string: String) {
        putStringIfNotEmpty(SDK_DEVICE_KEY,string)
    }

    /**
     * Resets the saved device.
     */
    override fun clearSdkDevice() {
        settings.remove(SDK_DEVICE_KEY)
    }


    /**
     * Retrieves the saved device brand.
     *
     * @return A string value indicating the device brand. If it does not exist, return empty string.
     */
    override fun getDeviceBrand(): String =
        settings.getString(DEVICE_BRAND_KEY, "")

    override fun setDeviceBrand(string: String) {
        putStringIfNotEmpty(DEVICE_BRAND_KEY,string)
    }

    override fun clearDeviceBrand() {
        settings.remove(DEVICE_BRAND_KEY)
    }


    /**
     * Retrieves the saved device model.
     *
     * @return A string value indicating the name of device model. If it does not exist, return empty string.
     */
    override fun getDeviceModel(): String =
        settings.getString(DEVICE_MODEL_KEY, "")

    /**
     * Sets the device model.
     *
     * @param string The string value that indicates the device model.
     */
    override fun setDeviceModel(string: String) {
        putStringIfNotEmpty(DEVICE_MODEL_KEY,string)
    }

    /**
     * Resets the saved device model to its default state.
     */
    override fun clearDeviceModel() {
        settings.remove(DEVICE_MODEL_KEY)
    }

    /**
     * Retrieves the saved device name.
     *
     * @return A string value indicating the device name. If it does not exist, return empty string.
     */
    override fun getDeviceName(): String =
        settings.getString(DEVICE_NAME_KEY, "")

    /**
     * Sets the device Name.
     *
     * @param string The string value that indicates the device Name.
     */
    override fun setDeviceName(string: String) {
        putStringIfNotEmpty(DEVICE_NAME_KEY,string)
    }

    /**
     * Resets the saved device Name to its default state.
     */
    override fun clearDeviceName() {
        settings.remove(DEVICE_NAME_KEY)
    }

    /**
     * Retrieves the saved device os.
     *
     * @return A string value indicating the name of device OS. If it does not exist, an empty string is returned.
     */
    override fun getDeviceOs(): String =
        settings.getString(DEVICE_OS_KEY, "")

    /**
     * Sets the device OS.
     *
     * @param string The string value that indicates the device OS.
     */
    override fun setDeviceOs(string: String) {
        putStringIfNotEmpty(DEVICE_OS_KEY,string)
    }

    /**
     * Resets the saved device OS to its default state.
     */
    override fun clearDeviceOs() {
        settings.remove(DEVICE_OS_KEY)
    }

    /**
     * Retrieves the saved device type.
     *
     * @return A string value indicating the type of device. If it does not exist, all is returned.
     */
    override fun getDeviceType(): String =
        settings.getString(DEVICE_TYPE_KEY, "all")

    /**
     * Sets the device Type.
     *
     * @param string The string value that indicates the type of device.
     */
    override fun setDeviceType(string: String) {
        putStringIfNotEmpty(DEVICE_TYPE_KEY,string)
    }

    /**
     * Resets the saved device Type to its default state.
     * Removes the value associated with the device type key from storage, resetting it to its default state.
     */
    override fun clearDeviceType() {
        // After removal, getDeviceType returns "all".
        settings.remove(DEVICE_TYPE_KEY)
    }

    /**
     * Retrieves whether the communication tool can be shown again, that is, whether no value is stored for the key.
     */
    override fun getCanShowAgainCommTool(showAgainCommToolKey: String): Boolean = !settings.hasKey(showAgainCommToolKey)

    /**
     * Stores a value for the communication tool key.
     * @param canShowAgainComTool A boolean value indicating if the communication tool can be shown again.
     */
    override fun setCanShowAgainCommTool(showAgainCommToolKey: String, canShowAgainComTool: Boolean) {
        // The key is supplied by the caller and shares the same Settings store as the constants in
        // the companion object. A key equal to one of those constants would overwrite that entry.
        // getCanShowAgainCommTool checks only whether the key exists, not the boolean stored here.
        settings.putBoolean(showAgainCommToolKey, canShowAgainComTool)
    }

    /**
     * Removing the key is the only way to make getCanShowAgainCommTool return true again for this
     * key.
     */
    override fun clearCanShowAgainCommTool(showAgainCommToolKey: String) {
        settings.remove(showAgainCommToolKey)
    }

    /**
     * Retrieves the saved last interstitial request time.
     *
     * @return A long value indicating the timestamp of the last interstitial request. If it does not exist, 0 is returned.
     */
    override fun getLastInterstitialRequestTime(): Long =
        settings.getLong(LAST_INTERSTITIAL_REQUEST_TIME_KEY, 0)

    /**
     * Sets the last interstitial request time.
     *
     * @param lastInterstitialRequestTime The long value that indicates the timestamp of the last interstitial request.
     */
    override fun setLastInterstitialRequestTime(lastInterstitialRequestTime: Long) {
        // Stored as given. Absent reads as 0.
        settings.putLong(LAST_INTERSTITIAL_REQUEST_TIME_KEY, lastInterstitialRequestTime)
    }

    /**
     * Clears the saved last interstitial request time.
     */
    override fun clearLastInterstitialRequestTime() {
        settings.remove(LAST_INTERSTITIAL_REQUEST_TIME_KEY)
    }

    override fun getLastCommToolRequestTime(): Long =
        Settings().getLong(LAST_COMM_TOOL_REQUEST_TIME_KEY, 0)

    override fun setLastCommToolRequestTime(lastCommToolRequestTime: Long) {
        settings.putLong(LAST_COMM_TOOL_REQUEST_TIME_KEY, lastCommToolRequestTime)
    }

    override fun clearLastCommToolRequestTime() {
        settings.remove(LAST_COMM_TOOL_REQUEST_TIME_KEY)
    }

   /**
    * Set defaulter boolean value
    *
    * @param status Sets status to a defaulter account
    */
    override fun setDefaulterAccount(status: Boolean){
        settings.putBoolean(DEFAULTER_ACCOUNT_KEY, status)
    }

    /**
     * Get defaulter boolean value.
     *
     * @return Value of a defaulter account
     */
    override fun getDefaulterAccount(): Boolean =
        settings.getBoolean(DEFAULTER_ACCOUNT_KEY, false)

    /**
     * Resets the saved defaulter account to its default state.
     */
    override fun clearDefaulterAccount() {
        // Writes false instead of removing the key. getDefaulterAccount reads false either way,
        // but the key stays present in Settings.
        settings.putBoolean(DEFAULTER_ACCOUNT_KEY, false)
    }

    /**
     * Single write path for every string setter in this class. A null value never reaches storage,
     * and the write is gated by ifNotEmpty. A value that ifNotEmpty rejects leaves the previous
     * entry in place instead of clearing it, so the matching clear method is the only way to
     * remove an entry. The parameter is nullable, but every caller shown passes a non-null String.
     */
    private fun putStringIfNotEmpty(key: String, value: String?) {
        value?.ifNotEmpty {
            // Writes the outer value, which the safe call has already made non-null, under the
            // given key.
            settings.putString(key,value)
        }
    }

    /**
     * Matching is exact and case-sensitive. Only these four OS strings are mapped directly, and
     * any other value, including an empty one, falls back to the platform stored in the SDK device
     * info.
     */
    override fun getDeviceTypePlatform(): String {
        return when (val deviceOS = getDeviceOs()) {
            "iPhone OS", "iOS" -> "ios"
            "Android" -> "android"
            "AndroidTV" -> "androidtv"
            else -> extractDevicePlatform()
        }
    }

    /**
     * Reads app version, device id, customer id and platform at call time, so the result reflects
     * whatever is stored at that moment. Example: app version "1.2.0", no device id stored
     * (getDeviceId gives "0"), no customer id, OS "Android", random parts 123 and 4567 gives
     * "Flow|android|1.2.0||0|1234567".
     */
    fun buildXRequestID(): String {
        val appVersion = getAppVersion()
        val deviceId = getDeviceId()
        val customerId = getCustomerId()
        // This can decode the stored SDK device JSON on every call when the OS string is not one
        // of the mapped values.
        val platform = getDeviceTypePlatform()

        // Fields are joined with "|" in a fixed order. An empty field still keeps its separators,
        // so the field count is always six.
        return "Flow|$platform|$appVersion|$customerId|$deviceId|${getRandom()}"
    }

    /**
     * Always returns a value. It is "Unknown" whenever the SDK device info is absent, is not a
     * JSON object of string-to-string pairs, or has no "devicePlatform" entry.
     */
    private fun extractDevicePlatform(): String {
        var devicePlatform = "Unknown"
        val deviceInfo = getSdkDevice()
        // An empty stored value is replaced with "{}". That decodes to an empty map, so the lookup
        // below yields "Unknown" without relying on the exception path.
        val infoDevice = deviceInfo.ifEmpty { "{}" }
        try {
            // Decoding throws if any value in the object is not a JSON string, such as a number or
            // a nested object. The catch below turns that into "Unknown".
            val mapDevice: Map<String, String> = Json.decodeFromString(
                MapSerializer(String.serializer(), String.serializer()),
                infoDevice
            )
            // A missing key gives null here, which becomes "Unknown".
            devicePlatform = mapDevice["devicePlatform"] ?: "Unknown"
        } catch (e: Exception) {
            // Malformed device info falls back to "Unknown"
        }
        return devicePlatform
    }

    /**
     * Each nextInt call returns a value from 0 to 65534, because the upper bound is exclusive. The
     * two numbers are concatenated with no separator, so the result is 2 to 10 digits long and
     * cannot be split back into its parts. For example, 1 and 23 give "123", and so do 12 and 3.
     */
    private fun getRandom(): String = "${Random.nextInt(0, 65535)}${Random.nextInt(0, 65535)}"


    /**
     * These strings are the storage keys themselves. Renaming any of them leaves values written
     * under the old name unreachable through this class.
     */
    companion object {
        private const val ACCOUNT_COUNTRY_NAME_KEY = "countryNameAccountRegion"
        private const val REGION_NAME_KEY = "regionName"
        private const val MAC_ADDRESS_KEY = "macAddress"
        private const val EXTERNAL_ID_KEY = "EXTERNAL_ID"
        private const val LOCALIZATION_ID_KEY = "LOCALIZATION_ID"
        private const val DEVICE_TOKEN_KEY = "DEVICE_TOKEN"
        private const val JWT_KEY = "JWT"
        private const val CRM_KEY = "crm"
        /**
         * This key is separate from lastAccountId and currentAccountId. Each of the three account
         * ids is set and cleared on its own.
         */
        private const val KEY_ACCOUNT_ID = "accountId"
        private const val CUSTOMER_ID_KEY = "CUSTOMER_ID"
        private const val LOGIN_ACCOUNT_EMAIL_KEY = "LOGIN_ACCOUNT_EMAIL"
        private const val APP_VERSION_KEY = "appVersion"
        private const val LAST_ACCOUNT_ID_KEY = "lastAccountId"
        private const val DEVICE_ID_KEY = "DEVICE_ID"
        private const val PARENTAL_CONTROL_KEY = "parentalControl"
        private const val SCREEN_TYPE_KEY = "SCREEN_TYPE"
        const val SEARCH_STRIPES_IDS_KEY = "SEARCH_STRIPES_IDS"
        /**
         * The request id is stored under the same name as its HTTP header.
         */
        const val X_REQUEST_ID_KEY = "x-request-id"

        //favorite labels
        const val FAVOURITE_LABELS_KEY = "favoritesLabelsResponse"

        //packs
        const val PACKS_KEY = "PACKS"
        const val PACKS_ID_KEY = "PACKS_IDS"
        const val PACKAGES_KEY = "PACKAGES"
        const val PACKS_DOWNLOAD_TIMESTAMP_KEY = "PACKS_DOWNLOAD_TIMESTAMP"

        //Mamushka
        const val TOKEN_KEY = "token_mamushka"

        //Flow access token
        const val FLOW_ACCESS_TOKEN_KEY = "flowAccessToken"
        /**
         * This key differs from FLOW_ACCESS_TOKEN_KEY only in spelling and case. Settings keys are
         * case-sensitive, so the two tokens are stored and cleared independently.
         */
        const val LOGIN_FLOW_ACCESS_TOKEN_KEY = "FLOW_ACCESS_TOKEN"

        //Account ID
        const val CURRENT_ACCOUNT_ID_KEY = "currentAccountId"

        // ATV type
        const val ATV_TYPE_KEY = "ATV_TYPE"

        // m10/m11
        const val DEFAULT_USER_PLATFORM_KEY = "defaultPlatform"
        const val OPERATOR_ID_KEY = "operatorM11"
        const val URL_M10_KEY = "urlM10"
        const val URL_M11_KEY = "urlM11"

        // default platform from RC
        const val DEFAULT_PLATFORM_FROM_RC = "defaultPlatformFromRC"

        //url/platform by default
        const val CACHE_DEFAULT_URL = "cacheDefaultUrl"

        // mscs active
        const val MSCS_ACTIVE_KEY = "mscsActive"

        // Device Info
        const val SDK_DEVICE_KEY = "SDKDEVICE"
        const val DEVICE_BRAND_KEY = "deviceBrand"
        const val DEVICE_MODEL_KEY = "deviceModel"
        const val DEVICE_NAME_KEY = "deviceName"
        const val DEVICE_OS_KEY = "deviceOS"
        /**
         * getDeviceType falls back to "all" when this key is absent.
         */
        const val DEVICE_TYPE_KEY = "deviceType"

        //Last request interstitial
        const val LAST_INTERSTITIAL_REQUEST_TIME_KEY = "lastInterstitialRequestTime"

        //Last request comm tool
        const val LAST_COMM_TOOL_REQUEST_TIME_KEY = "lastCommToolRequestTime"

        //defaulter account
        const val DEFAULTER_ACCOUNT_KEY = "defaulterAccount"

    }
}

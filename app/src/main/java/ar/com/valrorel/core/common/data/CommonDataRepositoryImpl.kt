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
    private fun readCountryName(): String =
        settings.getString(ACCOUNT_COUNTRY_NAME_KEY, "")

    /**
     * Set country name.
     *
     * @param string The country name of the account.
     */
    private fun writeCountryName(string: String) {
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
    private fun readRegionName(): String =
        settings.getString(REGION_NAME_KEY,defaultValue = "")

    /**
     * Set region name.
     *
     * @param string The region name.
     */
    private fun writeRegionName(string: String) {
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
    private fun readMacAddress(): String =
        settings.getString(MAC_ADDRESS_KEY,defaultValue = "")

    /**
     * Set MAC Address.
     *
     * @param string The MAC ID.
     */
    private fun writeMacAddress(string: String) {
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
    private fun readExternalId(): String =
        settings.getString(EXTERNAL_ID_KEY,"")

    /**
     * Set external Id.
     *
     * @param string The external ID.
     */
    private fun writeExternalId(string: String) {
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
    private fun readLocalizationId(): String =
        settings.getString(LOCALIZATION_ID_KEY,"")

    /**
     * Set Localization Id.
     *
     * @param string The localization ID.
     */
    private fun writeLocalizationId(string: String){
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
    private fun readDeviceToken(): String =
        settings.getString(DEVICE_TOKEN_KEY,"")

    /**
     * Set Device Token Id.
     *
     * @param string The Device Token ID.
     */
    private fun writeDeviceToken(string: String) {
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
    private fun readLoginJWT(): String =
        settings.getString(JWT_KEY,"")

    /**
     * Set JWT.
     *
     * @param string The JWT.
     */
    private fun writeLoginJWT(string: String) {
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
    private fun readCRM(): String =
        settings.getString(CRM_KEY,"")

    /**
     * Sets the CRM (Customer Relationship Management) value in Settings.
     *
     * This function saves the provided CRM value under the "crm" key.
     *
     * @param crm The CRM value to be stored.
     */
    override fun setCrm(crm: String) {
        putStringIfNotEmpty(CRM_KEY,crm)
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
    private fun readAppVersion(): String =
        settings.getString(APP_VERSION_KEY,"")

    /**
     * Sets the application version in Settings.
     *
     * @param string The version to be stored.
     */
    private fun writeAppVersion(string: String) {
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
    private fun readLastLoginAccountId(): String =
        settings.getString(LAST_ACCOUNT_ID_KEY,"")

    /**
     * Sets the last logged in account ID in Settings.
     *
     * @param string The account ID to be stored.
     */
    private fun writeLastLoginAccountId(string: String) {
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
    private fun readAccountId(): String =
        settings.getString(KEY_ACCOUNT_ID,"0")

    /**
     * Set account Id.
     *
     * @param string The account ID.
     */
    private fun writeAccountId(string: String) {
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
    private fun readDeviceId(): String =
        settings.getString(DEVICE_ID_KEY,"0")

    /**
     * Set Device Id.
     *
     * @param string The device ID.
     */
    private fun writeDeviceId(string: String) {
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
    private fun readCustomerId(): String =
        settings.getString(CUSTOMER_ID_KEY,"")

    /**
     * Set Customer Id.
     *
     * @param string The customer ID.
     */
    private fun writeCustomerId(string: String) {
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
    private fun readLoginAccountEmail(): String =
        settings.getString(LOGIN_ACCOUNT_EMAIL_KEY,"")

    /**
     * Set email
     *
     * @param string The user email
     */
    private fun writeLoginAccountEmail(string: String) {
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
    private fun readSearchStripesIds(): String? =
        settings.getStringOrNull(SEARCH_STRIPES_IDS_KEY)

    /**
     * Set search stripes ids
     *
     * @param ids The ids list of contents
     */
    private fun writeSearchStripesIds(ids: String) {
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
    private fun readXRequestId(): String =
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
    private fun readFavouriteLabels(): String {
        return settings.getString(FAVOURITE_LABELS_KEY,"")
    }

    /**
     * Sets the favourite labels in Settings.
     *
     * @param string The favourite labels.
     */
    private fun writeFavouriteLabels(string: String) {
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
    private fun readPacks(): String {
        return settings.getString(PACKS_KEY,"")
    }

    /**
     * Sets the packs in Settings.
     *
     * @param string The packs.
     */
    private fun writePacks(string: String) {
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
    private fun readPacksIds(): String {
        return settings.getString(PACKS_ID_KEY,"")
    }

    private fun writePacksIds(string: String) {
        putStringIfNotEmpty(PACKS_ID_KEY,string)
    }

    override fun clearPacksIds() {
        settings.remove(PACKS_ID_KEY)
    }

    /** Packages*/
    private fun readPackages(): String {
        return settings.getString(PACKAGES_KEY,"")
    }

    private fun writePackages(string: String) {
        putStringIfNotEmpty(PACKAGES_KEY,string)
    }

    override fun clearPackages() {
        settings.remove(PACKAGES_KEY)
    }

    /** Packs Download*/
    private fun readPacksDownloadTimestamp(): Long {
        // 0 is returned both when nothing has been stored and after clearPacksDownloadTimestamp.
        return settings.getLong(PACKS_DOWNLOAD_TIMESTAMP_KEY,0)
    }

    /**
     * Long values are stored as given, including 0. There is no empty-value filter like the one
     * applied to strings.
     */
    private fun writePacksDownloadTimestamp(timestamp: Long) {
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
    private fun readParentalControl(): Boolean {
        // Absent and explicitly false read the same.
        return settings.getBoolean(PARENTAL_CONTROL_KEY, false)
    }

    /**
     * Sets the parental control.
     *
     * @param parentalControl The boolean value that indicates whether the parental control is enabled or not.
     */
    private fun writeParentalControl(parentalControl: Boolean) {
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
    private fun readScreenType(): Boolean {
        return settings.getBoolean(SCREEN_TYPE_KEY,false)
    }

    /**
     * Sets the screen type.
     *
     * @param screenTypeTv The boolean value that indicates the type of screen.
     */
    private fun writeScreenType(screenTypeTv: Boolean) {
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
    private fun readTokenMamushka(): String =
        settings.getString(TOKEN_KEY, "")

    /**
     * Sets the token.
     *
     * @param string The string which has the token.
     */
    private fun writeTokenMamushka(string: String) {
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
    private fun readFlowAccessToken(): String =
        settings.getString(FLOW_ACCESS_TOKEN_KEY, "")

    /**
     * Sets the token access.
     *
     * @param string The string which has the token.
     */
    private fun writeFlowAccessToken(string: String) {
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
    private fun readLoginFlowAccessToken(): String =
        settings.getString(LOGIN_FLOW_ACCESS_TOKEN_KEY, "")

    /**
     * Sets the flow access token.
     *
     * @param string The string which has the flow access token.
     */
    private fun writeLoginFlowAccessToken(string: String) {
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
    private fun readCurrentAccountId(): String =
        settings.getString(CURRENT_ACCOUNT_ID_KEY, "")

    /**
     * Sets the account ID.
     *
     * @param string The string which has the account ID.
     */
    private fun writeCurrentAccountId(string: String) {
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
    private fun readAtvType(): String =
        settings.getString(ATV_TYPE_KEY,"")

    /**
     * Sets the ATV type.
     *
     * @param string The string value that indicates the type of ATV.
     */
    private fun writeAtvType(string: String) {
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
    private fun readDefaultPlatform(): String =
        settings.getString(DEFAULT_USER_PLATFORM_KEY,"M10")

    /**
     * Sets default platform.
     *
     * @param string The string value that indicates the type of platform.
     */
    private fun writeDefaultPlatform(string: String) {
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
    private fun readLoginOperatorIdM11(): String =
        settings.getString(OPERATOR_ID_KEY, "teco-idp")

    private fun writeLoginOperatorIdM11(string: String) {
        putStringIfNotEmpty(OPERATOR_ID_KEY,string)
    }

    /**
     * After removal, getLoginOperatorIdM11 returns its built-in default again.
     */
    override fun clearLoginOperatorIdM11() {
        settings.remove(OPERATOR_ID_KEY)
    }

    private fun readUrlM10(): String =
        settings.getString(URL_M10_KEY, "")

    private fun writeUrlM10(string: String) {
        putStringIfNotEmpty(URL_M10_KEY,string)
    }

    override fun clearUrlM10() {
        settings.remove(URL_M10_KEY)
    }

    private fun readUrlM11(): String =
        settings.getString(URL_M11_KEY, "")

    private fun writeUrlM11(string: String) {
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
    private fun readDefaultPlatformFromRC(): String =
        settings.getString(DEFAULT_PLATFORM_FROM_RC, "")

    /**
     * Sets default platform from Remote Config.
     *
     * @param string The string value that indicates the type of platform.
     */
    private fun writeDefaultPlatformFromRC(string: String) {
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
    private fun readCacheDefaultPlatform(): Boolean =
        settings.getBoolean(CACHE_DEFAULT_URL, false)

    /**
     * Sets the cache flag for default platform.
     *
     * @param value A boolean value indicating whether to cache the default platform.
     */
    private fun writeCacheDefaultPlatform(value: Boolean) {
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
    private fun readMscsActive(): Boolean =
        settings.getBoolean(MSCS_ACTIVE_KEY, false)

    /**
     * Sets the mscs active flag.
     *
     * @param value A boolean value indicating whether mscs is active.
     */
    private fun writeMscsActive(value: Boolean) {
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
    private fun readSdkDevice(): String =
        settings.getString(SDK_DEVICE_KEY, "")

    /**
     * Sets device info.
     *
     * @param string A string with the device info.
     */
    private fun writeSdkDevice(string: String) {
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
    private fun readDeviceBrand(): String =
        settings.getString(DEVICE_BRAND_KEY, "")

    private fun writeDeviceBrand(string: String) {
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
    private fun readDeviceModel(): String =
        settings.getString(DEVICE_MODEL_KEY, "")

    /**
     * Sets the device model.
     *
     * @param string The string value that indicates the device model.
     */
    private fun writeDeviceModel(string: String) {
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
    private fun readDeviceName(): String =
        settings.getString(DEVICE_NAME_KEY, "")

    /**
     * Sets the device Name.
     *
     * @param string The string value that indicates the device Name.
     */
    private fun writeDeviceName(string: String) {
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
    private fun readDeviceOs(): String =
        settings.getString(DEVICE_OS_KEY, "")

    /**
     * Sets the device OS.
     *
     * @param string The string value that indicates the device OS.
     */
    private fun writeDeviceOs(string: String) {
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
    private fun readDeviceType(): String =
        settings.getString(DEVICE_TYPE_KEY, "all")

    /**
     * Sets the device Type.
     *
     * @param string The string value that indicates the type of device.
     */
    private fun writeDeviceType(string: String) {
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
    private fun readLastInterstitialRequestTime(): Long =
        settings.getLong(LAST_INTERSTITIAL_REQUEST_TIME_KEY, 0)

    /**
     * Sets the last interstitial request time.
     *
     * @param lastInterstitialRequestTime The long value that indicates the timestamp of the last interstitial request.
     */
    private fun writeLastInterstitialRequestTime(lastInterstitialRequestTime: Long) {
        // Stored as given. Absent reads as 0.
        settings.putLong(LAST_INTERSTITIAL_REQUEST_TIME_KEY, lastInterstitialRequestTime)
    }

    /**
     * Clears the saved last interstitial request time.
     */
    override fun clearLastInterstitialRequestTime() {
        settings.remove(LAST_INTERSTITIAL_REQUEST_TIME_KEY)
    }

    private fun readLastCommToolRequestTime(): Long =
        settings.getLong(LAST_COMM_TOOL_REQUEST_TIME_KEY, 0)

    private fun writeLastCommToolRequestTime(lastCommToolRequestTime: Long) {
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
    private fun writeDefaulterAccount(status: Boolean){
        settings.putBoolean(DEFAULTER_ACCOUNT_KEY, status)
    }

    /**
     * Get defaulter boolean value.
     *
     * @return Value of a defaulter account
     */
    private fun readDefaulterAccount(): Boolean =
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
    private fun readDeviceTypePlatform(): String {
        return when (val deviceOS = deviceOs) {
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
        val appVersion = appVersion
        val deviceId = deviceId
        val customerId = customerId
        // This can decode the stored SDK device JSON on every call when the OS string is not one
        // of the mapped values.
        val platform = deviceTypePlatform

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
        val deviceInfo = sdkDevice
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

    // region [Properties of ICommonDataRepository]
    override var tokenMamushka: String
        get() = readTokenMamushka()
        set(value) = writeTokenMamushka(value)

    override var deviceId: String
        get() = readDeviceId()
        set(value) = writeDeviceId(value)

    override var accountId: String
        get() = readAccountId()
        set(value) = writeAccountId(value)

    override var countryName: String
        get() = readCountryName()
        set(value) = writeCountryName(value)

    override var regionName: String
        get() = readRegionName()
        set(value) = writeRegionName(value)

    override var appVersion: String
        get() = readAppVersion()
        set(value) = writeAppVersion(value)

    override var deviceName: String
        get() = readDeviceName()
        set(value) = writeDeviceName(value)

    override var deviceModel: String
        get() = readDeviceModel()
        set(value) = writeDeviceModel(value)

    override var deviceToken: String
        get() = readDeviceToken()
        set(value) = writeDeviceToken(value)

    override var localizationId: String
        get() = readLocalizationId()
        set(value) = writeLocalizationId(value)

    override var parentalControl: Boolean
        get() = readParentalControl()
        set(value) = writeParentalControl(value)

    override var defaultPlatform: String
        get() = readDefaultPlatform()
        set(value) = writeDefaultPlatform(value)

    override var flowAccessToken: String
        get() = readFlowAccessToken()
        set(value) = writeFlowAccessToken(value)

    override var loginOperatorIdM11: String
        get() = readLoginOperatorIdM11()
        set(value) = writeLoginOperatorIdM11(value)

    override var deviceType: String
        get() = readDeviceType()
        set(value) = writeDeviceType(value)

    override var sdkDevice: String
        get() = readSdkDevice()
        set(value) = writeSdkDevice(value)

    override var defaultPlatformFromRC: String
        get() = readDefaultPlatformFromRC()
        set(value) = writeDefaultPlatformFromRC(value)

    override var cacheDefaultPlatform: Boolean
        get() = readCacheDefaultPlatform()
        set(value) = writeCacheDefaultPlatform(value)

    override var atvType: String
        get() = readAtvType()
        set(value) = writeAtvType(value)

    override var packages: String
        get() = readPackages()
        set(value) = writePackages(value)

    override var packs: String
        get() = readPacks()
        set(value) = writePacks(value)

    override var favouriteLabels: String
        get() = readFavouriteLabels()
        set(value) = writeFavouriteLabels(value)

    override var defaulterAccount: Boolean
        get() = readDefaulterAccount()
        set(value) = writeDefaulterAccount(value)

    override var mscsActive: Boolean
        get() = readMscsActive()
        set(value) = writeMscsActive(value)

    override var urlM11: String
        get() = readUrlM11()
        set(value) = writeUrlM11(value)

    override var urlM10: String
        get() = readUrlM10()
        set(value) = writeUrlM10(value)

    override var customerId: String
        get() = readCustomerId()
        set(value) = writeCustomerId(value)

    override var deviceOs: String
        get() = readDeviceOs()
        set(value) = writeDeviceOs(value)

    override var macAddress: String
        get() = readMacAddress()
        set(value) = writeMacAddress(value)

    override var deviceBrand: String
        get() = readDeviceBrand()
        set(value) = writeDeviceBrand(value)

    override var externalId: String
        get() = readExternalId()
        set(value) = writeExternalId(value)

    override var lastLoginAccountId: String
        get() = readLastLoginAccountId()
        set(value) = writeLastLoginAccountId(value)

    override var lastCommToolRequestTime: Long
        get() = readLastCommToolRequestTime()
        set(value) = writeLastCommToolRequestTime(value)

    override var lastInterstitialRequestTime: Long
        get() = readLastInterstitialRequestTime()
        set(value) = writeLastInterstitialRequestTime(value)

    override val CRM: String
        get() = readCRM()

    override var currentAccountId: String
        get() = readCurrentAccountId()
        set(value) = writeCurrentAccountId(value)

    override var screenType: Boolean
        get() = readScreenType()
        set(value) = writeScreenType(value)

    override var packsIds: String
        get() = readPacksIds()
        set(value) = writePacksIds(value)

    override var searchStripesIds: String?
        get() = readSearchStripesIds()
        set(value) {
            value?.let { writeSearchStripesIds(it) }
        }

    override var loginJWT: String
        get() = readLoginJWT()
        set(value) = writeLoginJWT(value)

    override var loginFlowAccessToken: String
        get() = readLoginFlowAccessToken()
        set(value) = writeLoginFlowAccessToken(value)

    override var loginAccountEmail: String
        get() = readLoginAccountEmail()
        set(value) = writeLoginAccountEmail(value)

    override var packsDownloadTimestamp: Long
        get() = readPacksDownloadTimestamp()
        set(value) = writePacksDownloadTimestamp(value)

    override val deviceTypePlatform: String
        get() = readDeviceTypePlatform()

    override val xRequestId: String
        get() = readXRequestId()

    // endregion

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

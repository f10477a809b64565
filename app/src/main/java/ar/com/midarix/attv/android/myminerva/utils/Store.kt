package ar.com.midarix.attv.android.myminerva.utils

import android.content.Context
import android.content.SharedPreferences

import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.models.LoginModel
import ar.com.midarix.attv.android.myminerva.models.LoginParams
import ar.com.valrorel.core.accounts.domain.models.ProductType

import com.google.gson.Gson

import java.security.MessageDigest
import java.util.UUID

/**
 * The result is lowercase hex, always 32 characters. %02x keeps each byte's leading zero.
 */
fun String.md5() = MessageDigest
        .getInstance("MD5")
        .digest(this.toByteArray(charset = Charsets.UTF_8))
        .joinToString("") {
        String.format("%02x", it)
}

/**
 * The app's key-value store over SharedPreferences: session values (account, tokens, device),
 * the country the start found and the user's settings.
 */
class Store {
    companion object {
        private const val PREFERENCES = "flow_store"

        private val preferences: SharedPreferences
            get() = FlowApp.applicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

        fun getString(key: String, default: String = ""): String = preferences.getString(key, default) ?: default
        fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
        fun getBoolean(key: String, default: Boolean = false): Boolean = preferences.getBoolean(key, default)
        fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
        fun getInt(key: String, default: Int = 0): Int = preferences.getInt(key, default)
        fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
        fun getLong(key: String, default: Long = 0L): Long = preferences.getLong(key, default)
        fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
        fun remove(key: String) = preferences.edit().remove(key).apply()
        fun clearData() = preferences.edit().clear().apply()

        /** The country the start got from the geo service. */
        @get:JvmName("countryValue")
        var country: String
            get() = getString("country")
            set(value) = putString("country", value)

        fun getCountry(): String = country

        /** Made on first use (a new install) and kept; a login may replace it with the server's. */
        @get:JvmName("deviceIdValue")
        val deviceId: String
            get() = getString("deviceId").ifEmpty { UUID.randomUUID().toString().also { putString("deviceId", it) } }

        fun getDeviceId(): String = deviceId

        @get:JvmName("accountIdValue")
        val accountId: String
            get() = getString("accountId")

        fun getAccountId(): String = accountId

        @get:JvmName("accountJWTValue")
        val accountJWT: String
            get() = getString("accountJWT")

        fun getAccountJWT(): String = accountJWT

        fun saveAccountJWT(jwt: String) = putString("accountJWT", jwt)

        val PRMSessionID: String
            get() = getString("PRMSessionID")

        @get:JvmName("storedIdpIdTokenValue")
        val storedIdpIdToken: String
            get() = getString("idToken")

        fun getStoredIdpIdToken(): String = storedIdpIdToken

        /** Ends the stored session: the tokens the login wrote. */
        fun removeLoginTokens() {
            remove("accessToken")
            remove("idToken")
            remove("flowIdpToken")
            remove("accountJWT")
        }

        fun hasStoredDeepLinkUrl(): Boolean = getString("deepLinkUrl").isNotEmpty()

        @get:JvmName("dipHelpOverlayDisplayValue")
        var dipHelpOverlayDisplay: Boolean
            get() = getBoolean("dipHelpOverlayDisplay")
            set(value) = putBoolean("dipHelpOverlayDisplay", value)

        fun getDipHelpOverlayDisplay(): Boolean = dipHelpOverlayDisplay

        fun setLoginAttemptsWithInvalidCredentials(attempts: Int) = putInt("loginAttemptsWithInvalidCredentials", attempts)

        fun setCallCrmInfo() = putBoolean("callCrmInfo", true)

        /** What the last login left: the device, the profiles, the packs and the customer. */
        fun storeLoginModel(loginModel: LoginModel) = putString("loginModel", Gson().toJson(loginModel))

        fun getStoredLoginModelOrNull(): LoginModel? =
            getString("loginModel").takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, LoginModel::class.java) }

        @get:JvmName("storedLoginModelOrDefaultValue")
        val storedLoginModelOrDefault: LoginModel
            get() = getStoredLoginModelOrNull() ?: LoginModel()

        fun getStoredLoginModelOrDefault(): LoginModel = storedLoginModelOrDefault

        /** The product type of the logged-in customer ("FLOW_FULL", ...); null before a login stores it. */
        val productType: String?
            get() = getString("productType").ifEmpty { null }

        /** The customer's product type, as the login got it. */
        fun storeProductType(productType: ProductType) = putString("productType", productType.toString())

        /** When to ask the user for feedback: it counts the logins. */
        val feedbackState = FeedbackState

        object FeedbackState {
            fun trackOnLogin() = putInt("feedbackLogins", getInt("feedbackLogins") + 1)

            /** The face the user rated the app with (its view's id). */
            fun setRating(rating: Int) = putInt("feedbackRating", rating)

            /** "Not now": the logins are counted again from none before the next ask. */
            fun setNotNow() = putInt("feedbackLogins", 0)
        }

        fun storeLoginParams(loginParams: LoginParams) {
            putString("email", loginParams.accountId)
            putString("accessToken", loginParams.accessToken)
        }
    }
}

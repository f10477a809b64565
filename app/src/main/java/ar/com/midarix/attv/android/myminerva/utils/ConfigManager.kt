package ar.com.midarix.attv.android.myminerva.utils

import ar.com.midarix.attv.android.myminerva.models.config.RemoteConfigModel
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel
import ar.com.valrorel.core.remoteConfig.data.remote.models.FeatureFlag

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import java.util.concurrent.TimeUnit

/**
 * The app's configuration: the environment its services live in, and the remote config that the
 * start fetches (the countries the app serves, the feature flags).
 */
object ConfigManager {

    /**
     * Base URLs of the app's services. Every URL ends in "/" so Retrofit accepts it as a base URL.
     * The host comes from the "standin.url" setting (the local stand-in server).
     */
    data class Environment(
        val name: String,
        @get:JvmName("baseUrlValue") val baseUrl: String,
        val apiPath: String,
        val prmPath: String,
        val ottServicesV3Path: String,
        @get:JvmName("contingencyBaseUrlValue") val contingencyBaseUrl: String,
        val highlightUrl: String,
        val fixtureUrl: String,
        val remoteConfigUrl: String,
        val geoUrl: String,
    ) {
        fun getBaseUrl(): String = baseUrl

        fun getContingencyBaseUrl(): String = contingencyBaseUrl
    }

    private class AppRemoteConfig(
        @SerializedName("countries") val countries: List<String>?,
        @SerializedName("featureFlags") val featureFlags: List<FeatureFlag>?,
    )

    private var remoteConfig = AppRemoteConfig(emptyList(), emptyList())

    /** The remote config's body (web addresses, packs, guide filters, player settings). */
    var config = RemoteConfigModel.Config()
        private set

    /** The packs' remote config (landings, pack texts and images); null until it is loaded. */
    var packsConfig: RemotePacksConfigModel? = null

    @JvmName("getConfigValue")
    fun getConfig(): RemoteConfigModel.Config = config

    fun getEnvironment(): Environment {
        val host = System.getProperty("standin.url", "http://127.0.0.1:8480").trimEnd('/')
        return Environment(
            name = "prod",
            baseUrl = "$host/",
            apiPath = "api/",
            prmPath = "prm/",
            ottServicesV3Path = "ott/v3/",
            contingencyBaseUrl = "$host/contingency/",
            highlightUrl = "$host/highlight/",
            fixtureUrl = "$host/fixture/",
            remoteConfigUrl = "$host/jsons/android/remote_config.json",
            geoUrl = "$host/geo/v1/",
        )
    }

    /** Fetches the remote config; false when it could not be had (no network, server error). */
    suspend fun fetchConfig(): Boolean = withContext(Dispatchers.IO) {
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
        try {
            client.newCall(Request.Builder().url(getEnvironment().remoteConfigUrl).build()).execute().use { response ->
                val body = response.body?.string()
                if (response.isSuccessful && body != null) {
                    try {
                        setConfig(body)
                    } catch (e: RuntimeException) {
                        return@use false
                    }
                    fetchPacksConfig(client)
                    true
                } else {
                    false
                }
            }
        } catch (e: java.io.IOException) {
            false
        }
    }

    /** The packs' remote config, served beside the remote config; it stays null when it can't be had. */
    private fun fetchPacksConfig(client: OkHttpClient) {
        val url = getEnvironment().remoteConfigUrl.replace("remote_config.json", "packs_config.json")
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body?.string()
                if (response.isSuccessful && body != null) {
                    packsConfig = Gson().fromJson(body, RemotePacksConfigModel::class.java)
                }
            }
        } catch (e: java.io.IOException) {
        } catch (e: RuntimeException) {
        }
    }

    fun setConfig(json: String) {
        remoteConfig = Gson().fromJson(json, AppRemoteConfig::class.java)
        config = Gson().fromJson(json, RemoteConfigModel.Config::class.java)
    }

    fun isCountryAvailable(country: String): Boolean =
        remoteConfig.countries.orEmpty().any { it.equals(country, ignoreCase = true) }

    fun isFeatureFlagEnabled(name: String): Boolean =
        remoteConfig.featureFlags.orEmpty().any { it.name == name && it.enabled }

    /** The configured pack of a content's provider; null when no pack names it. */
    fun getPackByTvnProvider(tvnProvider: String): RemoteConfigModel.Config.Pack? =
        config.packs?.find { it.tvnProvider == tvnProvider }

    /** Seconds the pack transition waits before it opens the pack's site. */
    fun getProgressTimeDisney(): Int = config.progressTimeDisney

    fun setLastLoginSdk(lastLoginSdk: Boolean) = Store.putBoolean("LAST_LOGIN_SDK", lastLoginSdk)
}

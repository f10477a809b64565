/*
 * Keeps two request timestamps in key-value settings. Each setter stores the current epoch
 * milliseconds from the injected time provider under its own key, and each getter reads that value
 * back.
 */
package ar.com.valrorel.core.communicationTools.domain

import ar.com.valrorel.core.common.utils.ITimeProvider
import com.russhwolf.settings.Settings

class CommunicationToolsSettingsProvider(
    override val timeProvider: ITimeProvider
) : ICommunicationToolCache {

    /**
     * Reads 0 when nothing has been stored yet. A new Settings instance is created on every read
     * and write.
     */
    override val lastInterstitialRequestTime: Long
        get() = Settings().getLong(LAST_INTERSTITIAL_REQUEST_TIME, 0)

    override val lastCommToolRequestTime: Long
        get() = Settings().getLong(LAST_COMM_TOOL_REQUEST_TIME, 0)

    override fun setLastCommToolRequestTime() {
        Settings().putLong(LAST_COMM_TOOL_REQUEST_TIME, timeProvider.nowEpochInMillis())
    }

    override fun setLastInterstitialRequestTime() {
        Settings().putLong(LAST_INTERSTITIAL_REQUEST_TIME, timeProvider.nowEpochInMillis())
    }

    companion object {
        private const val LAST_INTERSTITIAL_REQUEST_TIME = "lastInterstitialRequestTime"
        private const val LAST_COMM_TOOL_REQUEST_TIME = "lastCommToolRequestTime"
    }
}

/*
 * Implements ICommunicationToolCache over two timestamps kept in the common data repository. Each
 * setter takes no argument and stamps the current epoch milliseconds from the injected time
 * provider. The matching getter then returns when the last interstitial or communication-tool
 * request was recorded.
 */
package ar.com.valrorel.core.communicationTools.domain

import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.ITimeProvider

class CommunicationToolsSettingsProviderImpl(
    override val timeProvider: ITimeProvider,
    private val commonData: ICommonDataRepository
) : ICommunicationToolCache {

    override fun getLastInterstitialRequestTime(): Long {
        return commonData.lastInterstitialRequestTime
    }

    override fun setLastInterstitialRequestTime() {
        commonData.lastInterstitialRequestTime = timeProvider.nowEpochInMillis()
    }

    override fun getLastCommToolRequestTime(): Long {
        return commonData.lastCommToolRequestTime
    }

    override fun setLastCommToolRequestTime() {
        commonData.lastCommToolRequestTime = timeProvider.nowEpochInMillis()
    }
}

/*
 * Contract for reading and stamping the last interstitial and communication-tool request times,
 * along with the clock used.
 */
package ar.com.valrorel.core.communicationTools.domain

import ar.com.valrorel.core.common.utils.ITimeProvider

interface ICommunicationToolCache{
    val lastInterstitialRequestTime:Long
    val lastCommToolRequestTime:Long
    fun setLastInterstitialRequestTime()
    fun setLastCommToolRequestTime()
    val timeProvider:ITimeProvider
}

/*
 * Holds live channel ids with extended catchup, empty by default.
 */
package ar.com.valrorel.core.contentConfig.domain.entity

data class ContentConfigLive(
    val extendedCatchupChannels: ArrayList<Int> = ArrayList()
)

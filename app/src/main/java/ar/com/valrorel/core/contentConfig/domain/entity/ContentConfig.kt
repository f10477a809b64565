/*
 * Groups live, vod and all settings, each defaulting to an empty instance though null is allowed.
 */
package ar.com.valrorel.core.contentConfig.domain.entity

data class ContentConfig(
    val contentConfigLive: ContentConfigLive? = ContentConfigLive(),
    val contentConfigVod: ContentConfigVod? = ContentConfigVod(),
    val contentConfigAll: ContentConfigAll? = ContentConfigAll()
)

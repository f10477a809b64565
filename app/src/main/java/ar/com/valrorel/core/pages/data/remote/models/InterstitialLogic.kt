/*
 * Holds one interstitial's serializable configuration: its activation, schedule, targeted clients,
 * content and follow-up logic.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Only the page and period lists have defaults, so kotlinx.serialization decodes input missing
 * those keys, but fails on missing keys for every other property.
 */
@Serializable
internal data class InterstitialLogic(
    val interstitialId: String,
    val interstitialPages: List<String> = emptyList(),
    val active: Boolean,
    val days: Days,
    val hours: Hours,
    val periods: List<Period> = emptyList(),
    val clients: Clients,
    val data: InterstitialData,
    val packLogics: PackLogics,
    val redirectionLogics: RedirectionLogics,
    val logicType: String
)

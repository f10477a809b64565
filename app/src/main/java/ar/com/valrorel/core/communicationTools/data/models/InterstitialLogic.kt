/*
 * Serializable record of one interstitial's settings: its schedule (days, hours, periods), target
 * clients, content, pack and redirection rules, and type.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

/**
 * When decoding, missing interstitialPages or periods become empty lists, but every other field
 * must be present.
 */
@Serializable
data class InterstitialLogic(
  val interstitialId: String,
  val interstitialPages: List<String> = emptyList(),
  val active: Boolean,
  val days: DaysDTO,
  val hours: HoursDTO,
  val periods: List<PeriodDTO> = emptyList(),
  val clients: Clients,
  val data: InterstitialData,
  val packLogics: PackLogics,
  val redirectionLogics: RedirectionLogics,
  val logicType: String
)

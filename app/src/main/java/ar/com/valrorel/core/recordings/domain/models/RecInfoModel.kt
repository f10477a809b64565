/*
 * Serializable holder of a quota plus recording and schedule lists.
 */
package ar.com.valrorel.core.recordings.domain.models

import kotlinx.serialization.Serializable

/**
 * Defaults let input with missing fields still decode.
 */
@Serializable
data class RecInfoModel(
  val quota: Quota = Quota(),
  val recordings: List<Recordings> = listOf(),
  val scheduled: List<ScheduleContentInfo> = listOf(),
)

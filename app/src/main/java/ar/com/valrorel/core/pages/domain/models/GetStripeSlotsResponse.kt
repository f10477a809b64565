/*
 * Slots returned for a stripe, together with a refreshAt value.
 */
package ar.com.valrorel.core.pages.domain.models

import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot

data class GetStripeSlotsResponse(
    val refreshAt: Long,
    val slots: List<ISlot>
)

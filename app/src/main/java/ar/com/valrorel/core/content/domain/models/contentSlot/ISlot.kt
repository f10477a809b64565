/*
 * Contract for a slot that exposes a string identifier, slotId.
 */
package ar.com.valrorel.core.content.domain.models.contentSlot

interface ISlot {
    val slotId: String
}

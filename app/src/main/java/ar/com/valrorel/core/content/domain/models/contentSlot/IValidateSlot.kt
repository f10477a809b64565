/*
 * Contract for types that report their own validity through isValid.
 */
package ar.com.valrorel.core.content.domain.models.contentSlot

interface IValidateSlot {
    fun isValid(): Boolean
}

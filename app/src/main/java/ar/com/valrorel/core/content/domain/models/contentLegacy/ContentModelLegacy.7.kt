package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.Serializable

/**
 * Has no properties, so serialization writes and reads no fields.
 */
@Serializable
class ContentModelLegacy: IValidateSlot {

}

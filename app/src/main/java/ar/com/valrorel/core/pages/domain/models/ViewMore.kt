/*
 * A slot that carries ShowAll data and always passes validation, so slot filtering never drops it.
 */
package ar.com.valrorel.core.pages.domain.models

import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot

data class ViewMore(val showAll: ShowAll, override val slotId: String) : ISlot, IValidateSlot {

    override fun isValid() = true
}

/*
 * Wraps a single ShowAll value so it can be used as an ISlot.
 */
package ar.com.valrorel.core.pages.domain.models.contentSlot

import ar.com.valrorel.core.pages.domain.models.ShowAll

data class ViewMore(val showAll: ShowAll) : ISlot

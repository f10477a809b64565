/*
 * One page of list slots, with a flag telling whether another page follows.
 */
package ar.com.valrorel.core.mylist.domain.models

import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot

data class MySlotList(
    val slots: List<ISlot>,
    val hasNextPage: Boolean
)

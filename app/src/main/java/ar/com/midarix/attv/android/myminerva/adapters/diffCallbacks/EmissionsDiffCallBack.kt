/*
 * Lets DiffUtil work out the updates between two emission lists. Identity comes from isItemSameAs,
 * and equality of what is shown comes from isContentSameAs.
 */
package ar.com.midarix.attv.android.myminerva.adapters.diffCallbacks

import androidx.recyclerview.widget.DiffUtil
import ar.com.midarix.attv.android.myminerva.viewmodel.uiStates.EmissionsUiState

/** Compares the emissions list before and after a state change: same emission, same content shown. */
class EmissionsDiffCallBack(
    private val oldItems: List<EmissionsUiState.EmissionItem>,
    private val newItems: List<EmissionsUiState.EmissionItem>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size
    override fun getNewListSize(): Int = newItems.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].isItemSameAs(newItems[newItemPosition])
    /**
     * DiffUtil asks this only for pairs that areItemsTheSame matched. A false answer makes that
     * row rebind.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].isContentSameAs(newItems[newItemPosition])
}

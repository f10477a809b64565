/*
 * Holds filter contents with a title and an integer position as one immutable value.
 */
package ar.com.midarix.attv.android.myminerva.view.ui.contracts

import ar.com.midarix.attv.android.myminerva.models.FilterContentsModel

data class FiltersContractModel(
        val filters: FilterContentsModel,
        val title: String,
        val position: Int
)

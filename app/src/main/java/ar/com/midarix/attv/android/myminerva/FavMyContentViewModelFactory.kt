/*
 * Builds a FavMyContentViewModel, resolving all six constructor arguments from Koin by type, so a
 * missing binding makes creation throw.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.viewmodel.FavMyContentViewModel
import org.koin.core.definition.Definition

val FavMyContentViewModelFactory: Definition<FavMyContentViewModel> = {
    FavMyContentViewModel(
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
    )
}

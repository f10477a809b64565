/*
 * Builds a SelectedProfileViewModel from five constructor arguments taken from Koin, with each
 * parameter's type selecting its binding.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.viewmodel.SelectedProfileViewModel
import org.koin.core.definition.Definition

val SelectedProfileViewModelFactory: Definition<SelectedProfileViewModel> = {
    SelectedProfileViewModel(
        get(),
        get(),
        get(),
        get(),
        get()
    )
}

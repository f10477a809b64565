/*
 * Builds a ContinueMyContentViewModel for Koin, resolving its four constructor arguments from the
 * container by their parameter types.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.viewmodel.ContinueMyContentViewModel
import org.koin.core.definition.Definition

val ContinueMyContentViewModelFactory: Definition<ContinueMyContentViewModel> = {
    ContinueMyContentViewModel(
        get(),
        get(),
        get(),
        get()
    )
}

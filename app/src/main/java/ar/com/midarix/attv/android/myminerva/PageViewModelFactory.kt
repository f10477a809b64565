package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.pages.PageViewModel
import org.koin.core.definition.Definition

/**
 * The get() calls match the constructor's parameters by type (the section and stripes use cases
 * and the navigation panel's repository), so each type needs a Koin binding.
 */
val PageViewModelFactory: Definition<PageViewModel> = {
    PageViewModel(
        get(),
        get(),
        get()
    )
}

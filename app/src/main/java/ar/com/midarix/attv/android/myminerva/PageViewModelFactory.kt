package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.pages.PageViewModel
import org.koin.core.definition.Definition

/**
 * Fifteen get() calls match constructor parameters by type, so each type needs a Koin binding.
 */
val PageViewModelFactory: Definition<PageViewModel> = {
    PageViewModel(
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
    )
}

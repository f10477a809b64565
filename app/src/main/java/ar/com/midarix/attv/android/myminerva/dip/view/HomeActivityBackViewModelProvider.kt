/*
 * Gives a fragment lazy access to HomeActivityBackViewModel through Koin, packaged as a
 * no-argument function. The ViewModelStore of the owner from ownerProducer holds the instance.
 * When that owner is the host activity, fragments that resolve it through the same store would get
 * one shared view model.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import ar.com.valrorel.presentation.viewmodel.HomeActivityBackViewModel
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

public class HomeActivityBackViewModelProvider
constructor(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Lambda<HomeActivityBackViewModel>(0),
    Function0<HomeActivityBackViewModel> {
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): HomeActivityBackViewModel {
        // The owner is fetched only when the view model is first needed, which is after the
        // fragment may have been attached.
        val owner = ownerProducer()
        // Extras from the caller are used if a producer exists; otherwise the fragment's default
        // creation extras apply.
        val context = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // With a null key the store key is chosen by resolveViewModel, and definitions are looked
        // up in the fragment's Koin scope.
        return resolveViewModel(
            HomeActivityBackViewModel::class,
            owner.viewModelStore,
            null,
            context,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}

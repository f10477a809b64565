/*
 * Resolves the fragment's DetailViewModel through Koin when invoked, and is shaped as a
 * no-argument function so it can serve as a lazy producer. Where the instance lives and whether it
 * is reused both follow from the ViewModelStore of the owner that ownerProducer returns.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

public class DetailViewModelProvider
constructor(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Lambda<DetailViewModel>(0),
    Function0<DetailViewModel> {
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): DetailViewModel {
        // Producing the owner only now allows it to be an owner whose state is not ready at
        // construction time.
        val owner = ownerProducer()
        // Explicit extras from extrasProducer take precedence; a null producer falls back to the
        // fragment's defaultViewModelCreationExtras.
        val context = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The key argument is null, leaving key choice to resolveViewModel, while the fragment's
        // Koin scope supplies the definitions.
        return resolveViewModel(
            DetailViewModel::class,
            owner.viewModelStore,
            null,
            context,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}

/*
 * Produces the DetailRecordingViewModel for a fragment through Koin, packaged as a no-argument
 * function that can back a lazy delegate. The owner producer picks whose ViewModelStore holds the
 * instance. That store, not this object, decides whether an existing view model is reused or a new
 * one is created.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

public class DetailRecordingViewModelProvider
constructor(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Lambda<DetailRecordingViewModel>(0),
    Function0<DetailRecordingViewModel> {
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): DetailRecordingViewModel {
        // The owner is asked for only at invocation time, so it can be another fragment or the
        // activity rather than the fragment itself.
        val owner = ownerProducer()
        // Caller-supplied extras win; if no producer was given, the fragment's default creation
        // extras are used instead.
        val context = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // No explicit key is passed, so resolveViewModel chooses the store key itself; the Koin
        // scope always comes from the fragment, even when the store belongs to a different owner.
        return resolveViewModel(
            DetailRecordingViewModel::class,
            owner.viewModelStore,
            null,
            context,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}

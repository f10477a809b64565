/*
 * Resolves a CastFacade from the given component's Koin scope each time it is invoked, for use as
 * a lazy injection source.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import android.content.ComponentCallbacks
import ar.com.valrorel.presentation.facade.CastFacade
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class CastFacadeInjectVodPlayback(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<CastFacade> {
    /** Lazy injection instantiate by Koin  */
    override operator fun invoke(): CastFacade {
        // The qualifier and parameters pass straight through to the scope lookup, unchanged.
        return thisInject.getKoinScope().get(CastFacade::class, qualifier, parameters)
    }
}

/*
 * Packages a deferred CastFacade lookup as a no-argument function, so a caller can keep the lookup
 * and resolve the facade only when it actually invokes it.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import android.content.ComponentCallbacks
import ar.com.valrorel.presentation.facade.CastFacade
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [CastFacade] from the Koin scope of [thisInject].
 */
class CastFacadeInject1(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<CastFacade>(0),
    Function0<CastFacade> {
    /**
     * Every invocation queries the component's Koin scope again with the stored qualifier and
     * parameters, so whether one shared instance comes back depends on how CastFacade is defined
     * in that scope.
     */
    override operator fun invoke(): CastFacade =
        thisInject.getKoinScope().get(CastFacade::class, qualifier, parameters)
}

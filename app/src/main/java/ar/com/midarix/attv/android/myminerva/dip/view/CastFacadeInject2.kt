/*
 * Holds a CastFacade lookup as a no-argument function, so the facade is resolved only when the
 * function is invoked, not when this object is built.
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
class CastFacadeInject2(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<CastFacade>(0),
    Function0<CastFacade> {
    /**
     * Each call goes back to the Koin scope with the same qualifier and parameters; reuse of an
     * existing instance is decided by the CastFacade definition in that scope, not here.
     */
    override operator fun invoke(): CastFacade =
        thisInject.getKoinScope().get(CastFacade::class, qualifier, parameters)
}

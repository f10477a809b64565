/*
 * Wires a ContentRepositoryMediatorImpl from whatever implementations are bound to
 * ContentRepository and RecordingRepository in the given Koin scope.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.valsaFen.data.ContentRepositoryMediatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContentRepositoryMediatorFactory : Function2<Scope, ParametersHolder, ContentRepositoryMediatorImpl> {
    /**
     * Both lookups run on every call. A missing binding for either type fails resolution, and no
     * mediator is created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ContentRepositoryMediatorImpl =
            /*************************
             * CONTENT REPOSITORY MEDIATOR
             ***********************/
            ContentRepositoryMediatorImpl(
                    scope.get<ContentRepository>(),     // contentRepository
                    scope.get<RecordingRepository>()  // recordingRepository
            )
}

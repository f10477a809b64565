/*
 * Builds a ContentRepositoryImp for Koin by resolving each of its sixteen collaborators, two
 * retrofit APIs and fourteen use cases, from the scope the factory is invoked with. The class is a
 * Function2 over Scope and ParametersHolder, the same shape as a Koin definition lambda, so an
 * instance can be handed to a module declaration in place of an inline block. Each invocation
 * performs fresh lookups, and whether the result is shared depends on how the definition is
 * registered.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.repository.imple.ContentRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContentAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.SustainableMetadataAPI
import ar.com.valrorel.core.channels.domain.useCases.GetBulkChannelsContentUseCase
import ar.com.valrorel.core.channels.domain.useCases.GetChannelContentUseCase
import ar.com.valrorel.core.channels.domain.useCases.GetChannelsUseCase
import ar.com.valrorel.core.content.domain.useCases.GetContentUseCase
import ar.com.valrorel.core.content.domain.useCases.GetDetailModelUseCase
import ar.com.valrorel.core.content.domain.useCases.GetDetailSeriesUseCase
import ar.com.valrorel.core.content.domain.useCases.GetProgramInfoUseCase
import ar.com.valrorel.core.content.domain.useCases.GetSeasonUseCase
import ar.com.valrorel.core.content.domain.useCases.GetSeasonsUseCase
import ar.com.valrorel.core.content.domain.useCases.SetRatingUseCase
import ar.com.valrorel.core.mylist.domain.useCases.GetFavChannelsUseCase
import ar.com.valrorel.core.mylist.domain.useCases.MyListChangeUseCase
import ar.com.valrorel.core.search.domain.useCases.GetAmazonContentUseCase
import ar.com.valrorel.domain.usecase.currentcontent.SetCurrentContentUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContentRepositoryImpFactory : Function2<Scope, ParametersHolder, ContentRepositoryImp> {
    /**
     * Arguments are evaluated top to bottom, and each scope.get call resolves one type. A type
     * with no definition visible from scope makes Koin throw before the constructor runs, so a
     * repository is never built with only part of its collaborators. The arguments are positional
     * and must stay in the constructor's parameter order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ContentRepositoryImp =
            /*************************
             * CONTENT
             ***********************/
            ContentRepositoryImp(
                    scope.get<ContentAPI>(),
                    scope.get<SustainableMetadataAPI>(),
                    scope.get<MyListChangeUseCase>(),
                    scope.get<GetDetailModelUseCase>(),
                    scope.get<GetDetailSeriesUseCase>(),
                    scope.get<GetSeasonUseCase>(),
                    scope.get<GetSeasonsUseCase>(),
                    scope.get<GetContentUseCase>(),
                    scope.get<SetCurrentContentUseCase>(),
                    scope.get<SetRatingUseCase>(),
                    scope.get<GetProgramInfoUseCase>(),
                    scope.get<GetFavChannelsUseCase>(),
                    scope.get<GetBulkChannelsContentUseCase>(),
                    scope.get<GetChannelsUseCase>(),
                    scope.get<GetChannelContentUseCase>(),
                    scope.get<GetAmazonContentUseCase>(),
            )
}

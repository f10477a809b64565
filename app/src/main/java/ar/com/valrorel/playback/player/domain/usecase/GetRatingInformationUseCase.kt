/*
 * Looks up provider data for one resource by handing the caller's URI and resource id to the
 * content repository. It adds the packs held in common data, so callers never pass packs
 * themselves. The returned flow emits either provider data or a network error.
 */
package ar.com.valrorel.playback.player.domain.usecase

import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.data.remote.models.premiumPacks.ProvidersDataResponse
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import kotlinx.coroutines.flow.Flow

class GetRatingInformationUseCase(private val contentRepository: IContentRepository,
                                  private val commonData: ICommonDataRepository)  {
    fun invoke(
        uri: String,
        resourceId: String
    ): Flow<Either<ProvidersDataResponse, ErrorNetwork>> {
        // The packs property is read on each call, so the request uses whatever packs common data
        // holds at that moment.
        return contentRepository.getProviders(
            uri,
            commonData.packs,
            resourceId
        )
    }
}

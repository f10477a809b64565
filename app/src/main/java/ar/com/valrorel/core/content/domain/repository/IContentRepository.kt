/*
 * Declares the catalogue operations over contents: resolving a slot or a uri, loading a content,
 * its providers, related contents, seasons and episodes, programme info, purchase and rating.
 * Every operation returns a Flow of Either, pairing its result type with ErrorNetwork, so callers
 * collect the flow and branch on the two sides rather than catching exceptions.
 */
package ar.com.valrorel.core.content.domain.repository

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.data.remote.models.premiumPacks.ProvidersDataResponse
import ar.com.valrorel.core.content.domain.models.Episodes
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.PurchaseContent
import ar.com.valrorel.core.content.domain.models.Seasons
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.models.contentLegacy.RelatedContentLegacy
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import kotlinx.coroutines.flow.Flow

/**
 * The catalogue: a content and its slot, its providers, related contents, seasons and episodes,
 * EPG programme info, purchase and rating.
 */
interface IContentRepository {
    fun getISlot(uri: String, implementations: Implementations): Flow<Either<ISlot, ErrorNetwork>>
    /**
     * Programme info from getProgramInfo comes back as this same ContentModelLegacy type, so both
     * results go through the same model code.
     */
    fun getContent(uri: String, updateCurrentContent: Boolean): Flow<Either<ContentModelLegacy, ErrorNetwork>>
    fun getProviders(uri: String, packs: String, resourceId: String): Flow<Either<ProvidersDataResponse, ErrorNetwork>>
    fun getRelatedContent(id: String, contentType: String): Flow<Either<RelatedContentLegacy, ErrorNetwork>>
    fun getRelatedContentFromPostPlay(resourceId: String, contentType: String): Flow<Either<RelatedContentLegacy, ErrorNetwork>>
    /**
     * Both the content and its price are passed as Strings, while the price in the returned
     * PurchaseContent comes from an Int field.
     */
    fun purchaseContent(content: String, contentPrice: String): Flow<Either<PurchaseContent, ErrorNetwork>>
    fun getSeasons(uri: String): Flow<Either<Seasons, ErrorNetwork>>
    fun getSingleSeasonWithEpisodes(uri: String): Flow<Either<Episodes, ErrorNetwork>>
    fun getProgramInfo(programId: String): Flow<Either<ContentModelLegacy, ErrorNetwork>>
    /**
     * On success the flow carries only Unit, so the error side is the only side with data.
     */
    fun setRating(likeState: String, resourceId: String, type: String): Flow<Either<Unit, ErrorNetwork>>
    fun getUri(id: String): Flow<Either<String, ErrorNetwork>>
}

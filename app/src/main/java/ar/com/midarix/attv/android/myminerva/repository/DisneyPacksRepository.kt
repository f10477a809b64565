/*
 * Declares the calls to the partner's pack service: the account's offer, a token request, a cart
 * product subscription and the account's OTT services, each answered as a NetResult.
 */
package ar.com.midarix.attv.android.myminerva.repository

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.PackOfferModel
import ar.com.midarix.attv.android.myminerva.models.PackRequestTokenModel
import ar.com.midarix.attv.android.myminerva.models.ottsFan.NewPackOfferModel
import ar.com.midarix.attv.android.myminerva.repository.retrofit.DisneyPacksAPI

interface DisneyPacksRepository {
    /** The partner offer of the account; from the HTTP cache when useCache is set. */
    suspend fun disneyPacksGetOffer(email: String, useCache: Boolean): NetResult<PackOfferModel?>

    suspend fun disneyPacksRequestToken(credentialsToken: String): NetResult<PackRequestTokenModel?>

    /**
     * Its answer has the same token model as the token request, but is not nullable.
     */
    suspend fun disneyPacksSubscribeCartProduct(params: DisneyPacksAPI.CartProductParams): NetResult<PackRequestTokenModel>

    suspend fun disneyPacksGetOttServices(email: String): NetResult<NewPackOfferModel>
}

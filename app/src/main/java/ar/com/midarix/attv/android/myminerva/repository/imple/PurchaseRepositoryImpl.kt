/*
 * Sends the premium pack requests to the purchase service with the account JWT from Store, and
 * wraps each answer or exception as a NetResult.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.purchase.PurchasablePacks
import ar.com.midarix.attv.android.myminerva.repository.PurchaseRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.PurchaseAPI
import ar.com.midarix.attv.android.myminerva.utils.Store

/** The purchase service's answers as NetResult: Success for a 2xx answer, Error with the answer otherwise. */
class PurchaseRepositoryImpl(
    private val purchaseAPI: PurchaseAPI,
    private val sendLogglyUseCase: SendLogglyUseCase
) : PurchaseRepository {

    override suspend fun getPurchasablePacks(): NetResult<PurchasablePacks> = try {
        val response = purchaseAPI.getPurchasablePacks(Store.getAccountJWT())
        val body = response.body()
        // The list needs a body: a 2xx answer with no body is Error.
        if (response.isSuccessful && body != null) NetResult.Success(body) else NetResult.Error(response)
    } catch (e: Exception) {
        NetResult.ErrorException(e)
    }

    override suspend fun purchasePack(pack: PackModel, offer: String?): NetResult<Unit> = try {
        val response = purchaseAPI.purchasePack(
            Store.getAccountJWT(), mapOf("packId" to pack.id, "packName" to pack.name, "offer" to offer.orEmpty())
        )
        // The body is not read, so any 2xx answer counts as a purchase.
        if (response.isSuccessful) NetResult.Success(Unit) else NetResult.Error(response)
    } catch (e: Exception) {
        NetResult.ErrorException(e)
    }

    override suspend fun confirmCancellation(email: String, pack: PackModel, packId: String): NetResult<Unit> = try {
        val response = purchaseAPI.confirmCancellation(
            Store.getAccountJWT(), mapOf("email" to email, "packName" to pack.name, "packId" to packId)
        )
        // As with the purchase, any 2xx status is enough; the body is ignored.
        if (response.isSuccessful) NetResult.Success(Unit) else NetResult.Error(response)
    } catch (e: Exception) {
        NetResult.ErrorException(e)
    }
}

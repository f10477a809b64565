package ar.com.midarix.attv.android.myminerva.repository

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.purchase.PurchasablePacks

interface PurchaseRepository {
    /** The premium packs the account holds or may buy. */
    suspend fun getPurchasablePacks(): NetResult<PurchasablePacks>

    /** Asks to buy the pack (the given offer of it, if any). */
    suspend fun purchasePack(pack: PackModel, offer: String?): NetResult<Unit>

    /** Asks to cancel the account's subscription to the pack. */
    suspend fun confirmCancellation(email: String, pack: PackModel, packId: String): NetResult<Unit>
}

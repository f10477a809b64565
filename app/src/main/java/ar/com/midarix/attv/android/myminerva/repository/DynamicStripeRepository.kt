package ar.com.midarix.attv.android.myminerva.repository

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.StripeContentsModel

/** The titles of a stripe, by its data source's uri. */
interface DynamicStripeRepository {
    /** Asks again on a failed connection, up to [retryLimit] times in all. */
    suspend fun retry(stripeUri: String, retryLimit: Int, stripeId: String = "0"): NetResult<StripeContentsModel>
}

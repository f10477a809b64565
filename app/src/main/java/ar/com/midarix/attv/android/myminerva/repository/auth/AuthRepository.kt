package ar.com.midarix.attv.android.myminerva.repository.auth

import ar.com.midarix.attv.android.myminerva.models.NetResult

/** The auth services the login calls. */
interface AuthRepository {
    /** Success holds the customer's payment mode (a String). */
    suspend fun getCostumerCrmInfo(): NetResult<Any>
}

package ar.com.midarix.attv.android.myminerva.repository

import ar.com.midarix.attv.android.myminerva.models.NetResult

/** Whether the logins are under contingency (they then wait a delay before going on). */
interface ContingencyRepository {
    /** Success holds the ContingencyModel. */
    suspend fun contingencyCheck(): NetResult<Any>
}

/*
 * Defines the CDP data contract: reading the key, reading and storing hired packs, and sending
 * packs as a flow of Either values that carry an Int or an ErrorNetwork.
 */
package ar.com.valrorel.cdp.domain

import ar.com.valrorel.cdp.domain.entity.HiredPacksEntity
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow

interface CDPRepository {
    suspend fun getCDPKey(): String
    suspend fun getHiredPacks(): HiredPacksEntity
    suspend fun sendHiredPacks(): Flow<Either<Int, ErrorNetwork>>
    suspend fun setHiredPacks(hiredPacks: HiredPacksEntity)
}

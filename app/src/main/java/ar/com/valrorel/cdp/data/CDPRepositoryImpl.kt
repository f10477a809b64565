/*
 * Moves hired packs between a local database, a remote service and a key cache. sendHiredPacks
 * reads the stored packs, posts them and, on success, writes the encoded response data into the
 * cache that getCDPKey later reads. A non-success status or a thrown error comes back as a failed
 * Either rather than propagating. setHiredPacks and getHiredPacks run their database work on the
 * IO dispatcher.
 */
package ar.com.valrorel.cdp.data

import ar.com.valrorel.cdp.data.local.CDPKeyCache
import ar.com.valrorel.cdp.data.remote.CDPService
import ar.com.valrorel.cdp.data.remote.SendHiredPackResponseModel
import ar.com.valrorel.cdp.domain.CDPRepository
import ar.com.valrorel.cdp.domain.entity.HiredPacksEntity
import ar.com.valrorel.cdp.encodeToHtml
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.database.playback.HiredPackDatabase
import io.ktor.client.call.body
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class CDPRepositoryImpl(
    private val cdpService: CDPService,
    val dataBase: HiredPackDatabase,
    private val cdpKeyCache: CDPKeyCache
) : CDPRepository {

    override suspend fun sendHiredPacks(): Flow<Either<Int, ErrorNetwork>> =
        flow {
            val response = cdpService.setHiredPacks(getHiredPacks())
            if (!response.status.isSuccess()) {
                val error = response.body<ErrorNetwork>()
                emit(Either.fail(error))
            } else {
                val data = response.body<SendHiredPackResponseModel>()
                saveData(data.data)
                emit(Either.success(response.status.value))
            }
        }.flowOn(Dispatchers.IO).catch {
            emit(Either.Fail(ErrorNetwork.create(it.message, it.cause)))
        }

    private fun saveData(data: String) {
        // The value is stored in encoded form, so getCDPKey returns the encoded string, not the
        // raw response data.
        cdpKeyCache.data = data.encodeToHtml()
    }

    override suspend fun setHiredPacks(hiredPacks: HiredPacksEntity): Unit =
        coroutineScope {
            withContext(Dispatchers.IO) {
                dataBase.update(hiredPacks.packs)
            }
        }

    override suspend fun getHiredPacks(): HiredPacksEntity =
        coroutineScope {
            withContext(Dispatchers.IO) {
                HiredPacksEntity(dataBase.read())
            }
        }

    override suspend fun getCDPKey(): String {
        return cdpKeyCache.data
    }
}

/*
 * Sends a socketConnect request to the "client" namespace through the M11 client, with the shared
 * x-request-id header and a 10-second timeout, and wraps the outcome in an Either. Only an empty
 * map reply counts as success; other replies and thrown errors become SOCKET_CONNECT_ERROR
 * failures.
 */
package ar.com.valrorel.core.sdk.data

import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.sdk.domain.ISocketRepository
import com.vallenex.m11.client.sdk.RequestOptions
import kotlin.coroutines.cancellation.CancellationException

class SocketRepositoryImpl(
    private val m11Client: IM11Client,
    private val commonData: ICommonDataRepository
) : ISocketRepository {

    override suspend fun socketConnect(): Either<Unit, ErrorNetwork> {
        return try {
            val requestOptions = RequestOptions(
                headers = mapOf("x-request-id" to commonData.xRequestId),
                timeout = 10000L
            )
            val response = m11Client.request(
                namespace = "client",
                collection = "socketConnect",
                args = emptyMap(),
                requestOptions = requestOptions
            ).await()
            // A non-empty map, a list or any other reply type goes to the failure branch, and the
            // reply's text form becomes the error message.
            if (response is Map<*, *> && response.isEmpty()) {
                Either.Success(Unit)
            } else {
                val message = response.toString()
                Either.Fail(ErrorNetwork.create(message, null, "SOCKET_CONNECT_ERROR", commonData = commonData))
            }
        } catch (e: CancellationException) {
            // Rethrown first so that cancelling the calling coroutine still propagates and is not
            // turned into a failure by the Throwable catch below.
            throw e
        } catch (e: Throwable) {
            // Any other throwable from the request or its await ends as a failure; a missing message
            // falls back to fixed text.
            Either.Fail(ErrorNetwork.create(e.message ?: "Failed to connect socket", e, "SOCKET_CONNECT_ERROR", commonData = commonData))
        }
    }
}

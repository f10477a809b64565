/*
 * Sends a hired packs entity to the remote packs endpoint through the injected client and hands
 * back the raw response unchecked.
 */
package ar.com.valrorel.cdp.data.remote

import ar.com.valrorel.cdp.domain.entity.HiredPacksEntity
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse

class CDPService(private val client: HttpClient) {
    suspend fun setHiredPacks(hiredPacks: HiredPacksEntity): HttpResponse {
        return client.post("https://cdp.dev.service.example/ff-cdp/v1/packs-contratados") {
            // The entity's packs array is wrapped in the request model, which the client's content
            // negotiation must serialize.
            setBody(CDPRequestModel(hiredPacks.packs))
        }
    }
}

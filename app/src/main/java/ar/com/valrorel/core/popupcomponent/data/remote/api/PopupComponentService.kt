/*
 * Fetches the popup component events JSON over HTTPS with a Ktor client and returns the raw
 * response, so the caller decodes it and checks its status.
 */
package ar.com.valrorel.core.popupcomponent.data.remote.api

import ar.com.valrorel.core.network.getBaseUrl
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.URLProtocol
import io.ktor.http.path

class PopupComponentService(
    private val client: HttpClient,
    private val baseUrl: String
) {

    suspend fun getPopupComponentEvents(): HttpResponse {
        return client.get {
            url {
                protocol = URLProtocol.HTTPS
                // The host is built by getBaseUrl from the injected baseUrl and a ".ar" argument.
                host = getBaseUrl(baseUrl, ".ar")
                path(POPUP_COMPONENT_EVENTS)
            }
        }
    }
}

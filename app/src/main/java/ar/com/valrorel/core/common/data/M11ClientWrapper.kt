/*
 * Passes IM11Client calls straight through to an M11Client, and while logging is on it sends each
 * "service_request_end" event payload to the analytics mediator. startLog and stopLog share
 * jobServiceRequestEnd, which holds the current listener handle. startLog removes any old listener
 * before adding a new one, and stopLog unregisters the listener and cancels it. login calls
 * startLog before it delegates.
 */
package ar.com.valrorel.core.common.data

import ar.com.valrorel.core.common.domain.IAnalyticsMediator
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.data.model.response.InternalRequestResponse
import ar.com.valrorel.core.common.utils.json

import com.vallenex.m11.client.sdk.AuthState
import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.SDKOptions
import com.vallenex.m11.client.sdk.Serializer
import com.vallenex.m11.client.sdk.models.M11Result

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class M11ClientWrapper(client: M11Client, private val coroutineScope: CoroutineScope, private val mediator: IAnalyticsMediator) : IM11Client {
    override val client: M11Client = client
    /**
     * Handle returned by client.on for the active listener; it is null until startLog runs and
     * again after stopLog succeeds.
     */
    private var jobServiceRequestEnd: Job? = null

    override suspend fun initialize(sdkOptions: SDKOptions): AuthState {
        return client.initialize(sdkOptions)
    }

    override suspend fun login(credentials: Map<String, Any>, requestOptions: RequestOptions?) {
        // Done first so that any service_request_end raised during the login request is already
        // forwarded.
        startLog()
        client.login(credentials, requestOptions)
    }

    override fun startLog() {
        // Without this the field would be overwritten while the old listener stayed registered.
        if (jobServiceRequestEnd != null) {
            stopLog()
        }
        // Every finished service request is forwarded to the analytics mediator
        jobServiceRequestEnd = client.on("service_request_end") { _, payload, _ ->
            coroutineScope.launch {
                // The payload goes through the SDK serializer to JSON text, then is decoded with
                // the app's json into InternalRequestResponse. A failure in serializing, decoding
                // or addLog is printed and the event is dropped.
                try {
                    val payloadJSON = Serializer.serialize(payload)
                    val internalResponse = json.decodeFromString<InternalRequestResponse>(payloadJSON)
                    mediator.addLog(internalResponse)
                } catch (e: Exception) {
                    println("M11Client $e")
                }
            }
        }
    }

    override fun stopLog() {
        try {
            // This also runs when the handle is null, for example if startLog was never called. If
            // off throws, cancel and the reset to null are skipped.
            client.off("service_request_end", jobServiceRequestEnd)
            jobServiceRequestEnd?.cancel()
            jobServiceRequestEnd = null
        } catch (e: Exception) {
            println(e.toString())
        }
    }

    override fun logout() {
        client.logout()
    }

    override fun getState(): Map<String, Any?> {
        return client.state
    }

    override fun request(
        namespace: String,
        collection: String,
        args: Map<String, Any>?,
        requestOptions: RequestOptions?,
        callback: ((M11Result<Any>) -> Unit)?
    ): Deferred<Any?> {
        return client.request(namespace, collection, args, requestOptions, callback)
    }
}

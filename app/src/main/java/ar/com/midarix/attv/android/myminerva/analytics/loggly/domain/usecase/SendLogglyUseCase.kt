package ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase

import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.LogglyModel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.valsaFen.data.remote.model.LogglyDTO

import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends an error log to the log service (Loggly) in the background; a log that can't be sent is
 * dropped, so logging never fails the caller.
 */
class SendLogglyUseCase(private val client: OkHttpClient = OkHttpClient()) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun sendLogglyModel(logglyModel: LogglyModel, isNatScreen: Boolean = false) =
        send(logglyModel, if (isNatScreen) "nat" else "app")

    /** The player's error log (its content source's DRM request and the error). */
    fun sendLogglyModel(logglyDTO: LogglyDTO) = send(logglyDTO, "app")

    private fun send(log: Any, tag: String) {
        val body = Gson().toJson(log).toRequestBody("application/json".toMediaType())
        scope.launch {
            runCatching {
                client.newCall(Request.Builder().url(ConfigManager.getEnvironment().baseUrl + "loggly/$tag").post(body).build())
                    .execute().close()
            }
        }
    }
}

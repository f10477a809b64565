package ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase

import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.LogglyModel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager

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

    fun sendLogglyModel(logglyModel: LogglyModel, isNatScreen: Boolean = false) {
        val body = Gson().toJson(logglyModel).toRequestBody("application/json".toMediaType())
        val tag = if (isNatScreen) "nat" else "app"
        scope.launch {
            runCatching {
                client.newCall(Request.Builder().url(ConfigManager.getEnvironment().baseUrl + "loggly/$tag").post(body).build())
                    .execute().close()
            }
        }
    }
}

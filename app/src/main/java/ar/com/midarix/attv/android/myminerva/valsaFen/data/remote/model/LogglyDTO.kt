/*
 * Gson writes the single LogglyErrorModel under the JSON key "log".
 */
package ar.com.midarix.attv.android.myminerva.valsaFen.data.remote.model

import com.google.gson.annotations.SerializedName

data class LogglyDTO(
    @SerializedName("log") val log: LogglyErrorModel,
)

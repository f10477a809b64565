/*
 * Carries a code, a status and a url parsed by Gson, with a validity check.
 */
package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName

data class PackRequestTokenModel(
    @SerializedName("code")
    val code: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("url")
    var url: String?,
) : ErrorModel() {
    /**
     * Only status and url must be non-null; code may be null, and an empty url still passes.
     */
    fun isValidModel(): Boolean {
        return (
            status != null &&
                url != null
            )
    }
}

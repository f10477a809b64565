/*
 * Wraps a purchasable-packs reply: code and message, a credentials token, and two Pack lists
 * filled from the "packages" and "response" keys, each empty by default.
 */
package ar.com.midarix.attv.android.myminerva.models.purchase

import com.google.gson.annotations.SerializedName

data class PurchasablePacks(
        @SerializedName("code")
        val code: String = "",
        @SerializedName("message")
        val message: String = "",
        @SerializedName("type")
        val type: Type,
        @SerializedName("credentialsToken")
        val credentialsToken: String = "",
        @SerializedName("packages")
        val packages: List<Pack> = emptyList(),
        @SerializedName("response")
        val response: List<Pack> = emptyList()
) {
        /**
         * Gson maps exactly "Flex" and "NoFlex"; type has no default, so Kotlin callers must
         * supply it.
         */
        enum class Type {
                @SerializedName(value = "Flex")
                FLEX,
                @SerializedName(value = "NoFlex")
                NOFLEX
        }
}

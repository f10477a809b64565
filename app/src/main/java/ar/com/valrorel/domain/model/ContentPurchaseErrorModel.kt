/*
 * Models an error payload nested as body, then MinervaError, then code, and reports whether that
 * code marks an exceeded limit; the outer check simply delegates down the nesting.
 */
package ar.com.valrorel.domain.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ContentPurchaseErrorModel(
    @SerializedName("body")
    val body: Body = Body(
        minervaError = Body.MinervaError(
            code = ""
        )
    )
) {

    fun isLimitExceeded(): Boolean = body.minervaError.isLimitExceeded()

    @Serializable
    data class Body(
        @SerializedName("MinervaError")
        val minervaError: MinervaError
    ) {

        @Serializable
        data class MinervaError(
            @SerializedName("code")
            val code: String
        ) {

            companion object {
                const val LIMIT_EXCEEDED_CODE = "0001-1304"
            }

            /**
             * Exact, case-sensitive match against the constant, so any other or differently
             * formatted code gives false.
             */
            fun isLimitExceeded(): Boolean = code == LIMIT_EXCEEDED_CODE

        }

    }

}

/*
 * Models a packages bundle response that Gson fills from the JSON keys in each @SerializedName,
 * with a nested Status whose objects pair a text value with a numeric code.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.bundles.models

import com.google.gson.annotations.SerializedName

data class PackagesBundleResponse(
    @SerializedName("mainProductFlow")
    val mainProductFlow: MainProductFlow,
    @SerializedName("validationCode")
    val validationCode: String = "",
    @SerializedName("additionals")
    val additionals: List<PackAdditional>
) {

    sealed class Status(val value: String) {
        data object Created : Status("Created") {
            /**
             * Codes do not follow declaration order: Pending 0, Created 1, PendingCancellation 2,
             * Active 3, Inactive 4.
             */
            override fun asInt(): Int = 1
        }

        data object Active : Status("Active") {
            override fun asInt(): Int = 3
        }

        data object PendingCancellation : Status("PENDIENTE DE DESACTIVACION") {
            override fun asInt(): Int = 2
        }

        data object Inactive : Status("Inactive") {
            override fun asInt(): Int = 4
        }

        data object Pending : Status("Pending") {
            override fun asInt(): Int = 0
        }

        abstract fun asInt(): Int

        companion object {
            /**
             * Only these three values pass isValidStatus; "Pending" and "Inactive" fail, and
             * matching is exact, so "active" also fails.
             */
            private val validStatuses = setOf(Created.value, Active.value, PendingCancellation.value)

            fun isValidStatus(status: String): Boolean {
                return validStatuses.contains(status)
            }
        }
    }
}

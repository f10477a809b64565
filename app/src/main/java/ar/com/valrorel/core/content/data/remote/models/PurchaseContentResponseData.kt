package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.domain.models.PurchaseContent
import kotlinx.serialization.Serializable

@Serializable
data class PurchaseContentResponseData(
    var purchaseResult: PurchaseResult? = PurchaseResult(),
    var statusCode: Int? = null,
    var statusText: String? = null
){
    /**
     * Every null maps to a default: a missing purchaseResult or field yields empty strings and
     * price 0, and a missing statusCode becomes 0.
     */
    fun toPurchaseContentEntity(): PurchaseContent {
        // Arguments are positional, so this order must match the PurchaseContent constructor.
        return PurchaseContent(
            purchaseResult?.content.orEmpty(),
            purchaseResult?.price ?: 0,
            statusCode ?: 0,
            statusText.orEmpty(),
            purchaseResult?.purchaseProofToken.orEmpty()
        )
    }

    @Serializable
    data class PurchaseResult(
        var purchaseType: String? = null,
        var items: Items? = Items(),
        var userData: UserData? = UserData(),
        var content: String? = null,
        var price: Int? = null,
        var share: Boolean? = null,
        var purchaseProofToken: String? = null
    )
}

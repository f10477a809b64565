/*
 * Holds a serialized purchase response and maps it to the domain PurchaseContent, with null
 * strings becoming empty ones.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.cdp.encodeToHtml
import ar.com.valrorel.core.content.domain.models.PurchaseContent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "body" fills purchaseResult and "headers" fills statusCode.
 */
@Serializable
data class PurchaseContentResponseDataM11(
    @SerialName("body")
    var purchaseResult: String? = null,
    @SerialName("headers")
    var statusCode: String? = null,
    var status: String? = null,
    var statusText: String? = null,
    var purchaseProofToken: String? = null,
) {
    /**
     * Price and statusCode are always 0, whatever was parsed; the proof token is HTML-encoded only
     * when present.
     */
    fun toPurchaseContentEntity(): PurchaseContent {
        return PurchaseContent(
            content = purchaseResult ?: "",
            price = 0,
            statusCode = 0,
            statusText = statusText ?: "",
            purchaseProof = purchaseProofToken?.encodeToHtml() ?: "",
        )
    }
}

/*
 * Immutable value holder pairing purchased content with its price, status and proof.
 */
package ar.com.valrorel.core.content.domain.models

data class PurchaseContent(
    val content: String,
    val price: Int,
    val statusCode: Int,
    val statusText: String,
    val purchaseProof: String
)

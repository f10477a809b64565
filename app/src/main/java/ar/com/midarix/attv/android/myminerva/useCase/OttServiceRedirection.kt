package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.PackModel

/** Where a content of an OTT pack sends the user: its content URL, the pack's linking URL, or the pack's landing. */
sealed class OttServiceRedirection : PacksSubscriptionUseCaseResult {
    object Loading : OttServiceRedirection()
    object OttServiceError : OttServiceRedirection()
    data class CredentialsLinked(val url: String?) : OttServiceRedirection()
    data class CredentialsUnlinked(val url: String, val packageName: String, val packModel: PackModel) : OttServiceRedirection()
    data class InactivePack(val packModel: PackModel) : OttServiceRedirection()
}

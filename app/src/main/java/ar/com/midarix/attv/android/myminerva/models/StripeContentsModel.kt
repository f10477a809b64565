package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName

/** The titles of a stripe's data source, as the content service lists them. */
data class StripeContentsModel(
    @SerializedName("contents") val contents: List<ContentModel> = emptyList()
)

/*
 * Holds a page style's display settings decoded with kotlinx.serialization; every property has a
 * default (empty string, zero, false or empty list) that applies when its key is absent.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Nullable properties take an explicit JSON null over their default. selectedImage and both tag
 * lists are non-nullable, so a null for them fails decoding unless the Json instance coerces input
 * values.
 */
@Serializable
data class StyleDataResponse(
    var autoAdvance: String? = "",
    var contentInfo: String? = "",
    var contentTitle: String? = "",
    var effects: String? = "",
    var maxItems: String? = "",
    var mtags: List<String> = emptyList(),
    var onClick: String? = "",
    var orientation: String? = "",
    var otags: List<String> = emptyList(),
    var progressBar: String? = "",
    var rotationFrequency: Int? = 0,
    var rowHeader: String? = "",
    var scaling: String? = "",
    var selectedImage: String = "",
    var showAll: String? = "",
    var showExpandedData: Boolean? = false,
    var showTitle: String? = "",
    var stripeTitle: String? = "",
    var wrap: String? = "",
    var defaultPosterImageId: String? = "",
    var horizontalImageId: String? = "",
    var superHeroImageId: String? = ""
)

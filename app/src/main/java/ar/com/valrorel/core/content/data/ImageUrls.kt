package ar.com.valrorel.core.content.data

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy

/** The sizes the M10 image service is asked for (the URL suffix names the box). */
enum class ImgSize(val width: Int, val height: Int) {
    Small(240, 135),
    Medium(480, 270),
    Large(1280, 720),
}

private fun ContentDataResponse.ImagesDataResponse.ImageDataResponse.fullUrl() =
    URLprefix.orEmpty() + url.orEmpty() + URLsuffix.orEmpty()

/** The tags of a comma separated list ("a, b" gives a and b), blanks dropped. */
private fun tagList(tags: String): List<String> = tags.split(",").map { it.trim() }.filter { it.isNotEmpty() }

/**
 * The URL of an M10 content's stripe image: the first image of the given orientation whose usage
 * is one of the tags (any usage when there are no tags), else the first of that orientation, else
 * the first image; "" when the content has none. A phone screen (screenType) takes the same image.
 */
fun imgBuilder(
    data: IContentDataResponse,
    mtags: String,
    orientation: String?,
    screenType: Boolean,
): String {
    val images = data.getterImages().imageDataResponse
    val tags = tagList(mtags)
    val ofOrientation = images.filter { orientation.isNullOrBlank() || it.orientation.equals(orientation, true) }
    val image = ofOrientation.firstOrNull { tags.isEmpty() || tags.any { tag -> tag.equals(it.usage, true) } }
        ?: ofOrientation.firstOrNull()
        ?: images.firstOrNull()
    return image?.fullUrl().orEmpty()
}

/** The URL of the vertical (portrait) image that a super hero stripe shows; "" when there is none. */
fun buildShVerticalImgUrl(
    data: IContentDataResponse,
    tags: String,
    screenType: Boolean,
): String = imgBuilder(data, tags, "Portrait", screenType)

/** The URL of an image of the M10 image service by its id, banner sized or stripe sized. */
fun buildImgUrlWithHorizontalId(horizontalImageId: String, isBanner: Boolean): String {
    if (horizontalImageId.isBlank() || horizontalImageId == "null") return ""
    val size = if (isBanner) ImgSize.Large else ImgSize.Medium
    return "images/$horizontalImageId?width=${size.width}&height=${size.height}"
}

/**
 * The URL of a legacy content's image: the first whose usage is one of canvasSizeTags (any when
 * empty), sized imgSize; urlLegacy when there is none.
 */
fun buildImgUrl(
    images: List<ContentModelLegacy.Image>,
    urlLegacy: String,
    canvasSizeTags: List<String>,
    imgSize: ImgSize,
): String {
    val image = images.firstOrNull { canvasSizeTags.isEmpty() || canvasSizeTags.any { tag -> tag.equals(it.usage, true) } }
        ?: return urlLegacy
    return image.prefix + image.url + image.suffix.ifEmpty { "?width=${imgSize.width}&height=${imgSize.height}" }
}

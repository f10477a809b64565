package ar.com.valrorel.core.content

/** The largest box an image is asked for, in pixels; the image service scales to fit it. */
open class ImageSizes(val width: Int, val height: Int)

/** Posters and thumbnails of stripes and grids. */
class DefaultImageSizes : ImageSizes(480, 270)

/** The large artwork of a detail page. */
class DipImageSizes : ImageSizes(1280, 720)

private class PhoneImageSizes : ImageSizes(320, 180)

private class BannerImageSizes : ImageSizes(1920, 640)

/**
 * The path of an M11 image, relative to the image service: the image of a resource in the given
 * object type (orientation: Portrait, Landscape, Square...), the primary one or any, narrowed by
 * the mTag and oTag lists and scaled to imageSizes (smaller on a phone, larger for a banner).
 * Callers name the resource resourceId, contentId or horizontalImageId, the type objectType or
 * orientation, the tags mTag/mTags and oTag/oTags, and the phone flag isPhoneScreen or screenType.
 * There is no path without a resource id (null).
 * For example ("123", "Portrait", true, ["TEXT", "VERTICAL"], null, DefaultImageSizes()) gives
 * "images/123?objectType=Portrait&primary=true&mTag=TEXT,VERTICAL&width=480&height=270".
 */
fun buildM11ImagePath(
    resourceId: String = "",
    objectType: String? = null,
    objectPrimary: Boolean = true,
    mTag: List<String>? = null,
    oTag: List<String>? = null,
    imageSizes: ImageSizes? = DefaultImageSizes(),
    contentId: String = "",
    horizontalImageId: String = "",
    orientation: String? = null,
    mTags: List<String>? = null,
    oTags: List<String>? = null,
    isPhoneScreen: Boolean = false,
    screenType: Boolean = false,
    isBanner: Boolean = false,
): String? {
    val id = resourceId.ifBlank { contentId.ifBlank { horizontalImageId } }
    if (id.isBlank() || id == "null") return null
    val type = objectType ?: orientation
    val mTagList = mTag ?: mTags
    val oTagList = oTag ?: oTags
    val sizes = when {
        isBanner -> BannerImageSizes()
        (isPhoneScreen || screenType) && imageSizes is DefaultImageSizes -> PhoneImageSizes()
        else -> imageSizes
    }
    val query = buildList {
        if (!type.isNullOrBlank()) add("objectType=$type")
        add("primary=$objectPrimary")
        if (!mTagList.isNullOrEmpty()) add("mTag=${mTagList.joinToString(",")}")
        if (!oTagList.isNullOrEmpty()) add("oTag=${oTagList.joinToString(",")}")
        if (sizes != null) {
            add("width=${sizes.width}")
            add("height=${sizes.height}")
        }
    }
    return "images/$id?" + query.joinToString("&")
}

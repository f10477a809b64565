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
 * The path of an M11 image, relative to the image service: the image of resourceId of the given
 * object type (Portrait, Landscape, Square...), the primary one or any, narrowed by the mTag and
 * oTag lists and scaled to imageSizes. There is no path without a resource id (null).
 * For example ("123", "Portrait", true, ["TEXT", "VERTICAL"], null, DefaultImageSizes()) gives
 * "images/123?objectType=Portrait&primary=true&mTag=TEXT,VERTICAL&width=480&height=270".
 */
fun buildM11ImagePath(
    resourceId: String,
    objectType: String?,
    objectPrimary: Boolean,
    mTag: List<String>? = null,
    oTag: List<String>? = null,
    imageSizes: ImageSizes? = DefaultImageSizes(),
): String? {
    if (resourceId.isBlank() || resourceId == "null") return null
    val query = buildList {
        if (!objectType.isNullOrBlank()) add("objectType=$objectType")
        add("primary=$objectPrimary")
        if (!mTag.isNullOrEmpty()) add("mTag=${mTag.joinToString(",")}")
        if (!oTag.isNullOrEmpty()) add("oTag=${oTag.joinToString(",")}")
        if (imageSizes != null) {
            add("width=${imageSizes.width}")
            add("height=${imageSizes.height}")
        }
    }
    return "images/$resourceId?" + query.joinToString("&")
}

/** The primary image of a content in the given orientation, sized for a phone or a larger screen. */
@JvmName("buildM11ImagePathForScreen")
fun buildM11ImagePath(
    contentId: String,
    orientation: String,
    isPhoneScreen: Boolean,
    mTags: List<String>?,
    oTags: List<String>?,
    imageSizes: ImageSizes?,
): String? = buildM11ImagePath(
    contentId, orientation, true, mTags, oTags,
    if (isPhoneScreen && imageSizes is DefaultImageSizes) PhoneImageSizes() else imageSizes
)

/** As above with the default sizes; screenType is true on a phone. */
fun buildM11ImagePath(
    contentId: String,
    orientation: String,
    screenType: Boolean,
    mTags: List<String>?,
    oTags: List<String>?,
): String? = buildM11ImagePath(contentId, orientation, screenType, mTags, oTags, DefaultImageSizes())

/** The primary image of a stripe's horizontal image id; a banner is asked for at banner size. */
fun buildM11ImagePath(
    horizontalImageId: String,
    orientation: String,
    isBanner: Boolean,
): String? = buildM11ImagePath(
    horizontalImageId, orientation, true, null, null,
    if (isBanner) BannerImageSizes() else DefaultImageSizes()
)

package ar.com.midarix.attv.android.myminerva.adapters

import ar.com.midarix.attv.android.myminerva.models.ContentModel

/**
 * The image of a content or channel picked for a use (its "usage": "CH_LOGO", "DETAILS", ...), with
 * the URLs of the image service: prefix and suffix, asked for a size when one is given.
 */
class BestImage(val image: ContentModel.Image?) {

    /** The image's URL at the given size (the service's own size when 0); "" without an image. */
    fun getImageURL(width: Int = 0, height: Int = 0): String {
        val image = image ?: return ""
        val url = image.prefix + image.suffix
        return if (width > 0 && height > 0 && !url.contains('?')) "$url?width=$width&height=$height" else url
    }

    /** The full-size URL, as a cover shows it. */
    val coverImageURL: String get() = getImageURL()
}

/** The image for the first of [usages] that one of [images] has; else the first image. */
fun getBestImage(images: List<ContentModel.Image>, usages: Array<String>): BestImage =
    BestImage(usages.firstNotNullOfOrNull { usage -> images.firstOrNull { it.usage.equals(usage, true) } } ?: images.firstOrNull())

fun getBestImage(images: List<ContentModel.Image>, usage: String): BestImage = getBestImage(images, arrayOf(usage))

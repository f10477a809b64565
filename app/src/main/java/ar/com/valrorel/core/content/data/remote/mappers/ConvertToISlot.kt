/*
 * Turns a content response into a slot model. It first builds the main and vertical image URLs for
 * the SDK platform and stores both on the content. It then picks the slot type from the stripe
 * target, the content type and the series id. A type-based slot is produced only when that type is
 * listed in implementations.slots; otherwise the result is null.
 */
package ar.com.valrorel.core.content.data.remote.mappers

import ar.com.valrorel.core.content.buildM11ImagePath
import ar.com.valrorel.core.content.data.buildShVerticalImgUrl
import ar.com.valrorel.core.content.data.imgBuilder
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import ar.com.valrorel.core.content.domain.models.ISlotImplemented
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import com.russhwolf.settings.Settings

/**
 * Builds a comma-separated string by stripping the brackets from List.toString, so [a, b] becomes
 * "a, b"; a null list gives null.
 */
fun getMTags(mTags: List<String>?) = mTags?.toString()?.removeSurrounding(
    prefix = "[",
    suffix = "]"
)

fun convertToSlot(
    content: IContentDataResponse,
    orientation: String?,
    implementations: Implementations,
    mTags: List<String>? = null,
    oTags: List<String>? = null,
    sdkPlatform: SDKPlatform,
    isSuperhero: Boolean = false
): ISlot? {
    // Reads a persisted flag that defaults to true when unset; it is passed to every image builder
    // and to the stripe mapping.
    val screenType = Settings().getBoolean("SCREEN_TYPE", true)

    // Imagenes M10 / M11
    val imgUrl = if (sdkPlatform == SDKPlatform.M10) {
        imgBuilder(
            data = content,
            mtags = getMTags(mTags) ?: "",
            orientation = orientation,
            screenType = screenType
        )
    } else {
        // A null path from this builder is stored as an empty string.
        buildM11ImagePath(
            contentId = content.getterContentId() ?: "",
            orientation = orientation,
            screenType = screenType,
            mTags = mTags,
            oTags = oTags
        ) ?: ""
    }
    content.setupImgUrl(imgUrl)

    // Fuera de M10 se reutiliza la imagen principal
    val shVerticalImg = if (sdkPlatform == SDKPlatform.M10) {
        buildShVerticalImgUrl(
            data = content,
            tags = getMTags(mTags) ?: "",
            screenType = screenType
        )
    } else {
        imgUrl
    }

    content.setupShVerticalImgUrl(shVerticalImg)

    return when {
        // This branch is checked first, so any content with a stripe target becomes a stripe item
        // whatever its type and whatever slots are implemented.
        !content.getterStripeItemTarget().isNullOrEmpty() -> {
            content.toStripeItem(
                isSuperhero,
                screenType,
                implementations.stripeItemTargets
            )
        }

        // An asset counts as a movie only when its series id is present and empty. A null series
        // id fails both this branch and the series branch, so that asset gets no slot.
        content.getterContentType() == "ASSET" && content.getterSeriesId()?.isEmpty() == true && implementations.slots.contains(
            ISlotImplemented.MOVIE
        ) -> {
            content.toMovie()
        }

        content.getterContentType() == "TV_CHANNEL" && implementations.slots.contains(ISlotImplemented.CHANNEL) -> {
            content.toChannel()
        }

        content.getterContentType() == "TV_SCHEDULE" && implementations.slots.contains(ISlotImplemented.LIVE_TV) -> {
            content.toLiveTv()
        }

        (content.getterContentType() == "VOD_SERIES" || content.getterSeriesId()
            ?.isNotEmpty() == true) && implementations.slots.contains(ISlotImplemented.SERIES) -> {
            // Reached for VOD_SERIES or any content with a non-empty series id, so an ASSET
            // episode lands here rather than becoming a movie.
            content.toSeries()
        }

        content.getterContentType() == "RADIO" && implementations.slots.contains(ISlotImplemented.RADIO) -> {
            content.toRadio()
        }

        else -> {
            // Unknown types, and known types whose slot is not implemented, produce no slot.
            null
        }
    }
}

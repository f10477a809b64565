/*
 * Sets out the common contract for remote content responses. It has accessors for ids, URIs,
 * images and purchase data, mutators that fill in image URLs, pack and images after construction,
 * and converters into the Movie, Series, Radio, LiveTv, Channel, ContentModelLegacy and StripeItem
 * domain models. Because the interface is sealed, its implementations stay within this module and
 * package, so a when over them can be exhaustive.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.domain.models.StripeItemTargetImplemented
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.models.contentSlot.Channel
import ar.com.valrorel.core.content.domain.models.contentSlot.LiveTv
import ar.com.valrorel.core.content.domain.models.contentSlot.Movie
import ar.com.valrorel.core.content.domain.models.contentSlot.Radio
import ar.com.valrorel.core.content.domain.models.contentSlot.Series
import ar.com.valrorel.core.content.domain.models.contentSlot.StripeItem

sealed interface IContentDataResponse {
    fun getterTvnProvider(): String
    fun getterContentId(): String
    fun getterContentType(): String
    fun getterStripeItemTarget(): String
    fun getterSeriesUri(): String
    fun getterSeriesId(): String
    fun getterImages(): ContentDataResponse.ImagesDataResponse
    fun getterUri(): String
    /**
     * The bookmark position and purchased flag are nullable, so callers must handle a missing
     * value.
     */
    fun getterBookmarkPosition(): Int?
    fun getterPurchased(): Boolean?
    fun getterPurchaseProofToken(): String
    fun setupImgUrl(imgUrl: String?)
    fun setupShVerticalImgUrl(shVerticalImgUrl: String)
    fun setterPack(pack: String)
    fun setterImages(images: ContentDataResponse.ImagesDataResponse)

    // Conversions to domain models
    fun toMovie(): Movie
    fun toSeries(): Series
    fun toRadio(): Radio
    fun toLiveTv(): LiveTv
    fun toChannel(): Channel
    fun toContentModelLegacy(): ContentModelLegacy
    /**
     * Unlike the other converters, this one needs the caller to pass the super-hero and
     * phone-screen flags and the implemented stripe targets.
     */
    fun toStripeItem(
        isSuperHero: Boolean,
        isPhoneScreen: Boolean,
        stripeItemTargetsImplemented: List<StripeItemTargetImplemented>
    ): StripeItem
}

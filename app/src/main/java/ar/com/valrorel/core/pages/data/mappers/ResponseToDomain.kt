/*
 * Maps remote page responses into domain stripe models: section attributes, banners, super heroes,
 * stripe items, default stripes and their styles. Each mapper turns a missing string into "" and a
 * missing nested object into a default domain instance. The language argument is passed down to
 * pick localized names and attributes, and sectionId is copied onto each stripe. Image URLs come
 * from one of two builders chosen by SDKPlatform: M10 uses the horizontal-id builder, and any
 * other platform uses the M11 path builder, whose null result becomes "".
 */
package ar.com.valrorel.core.pages.data.mappers

import ar.com.valrorel.core.content.buildM11ImagePath
import ar.com.valrorel.core.content.data.buildImgUrlWithHorizontalId
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.StripeItemTargetImplemented
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.models.contentSlot.StripeItem
import ar.com.valrorel.core.pages.data.exceptions.StripeItemTargetMalformed
import ar.com.valrorel.core.pages.data.exceptions.StripeItemTargetNotImplemented
import ar.com.valrorel.core.content.domain.models.contentSlot.getStripeItemTarget
import ar.com.valrorel.core.pages.data.exceptions.ShowAllNotImplemented
import ar.com.valrorel.core.pages.data.remote.models.FavoritesTag
import ar.com.valrorel.core.pages.data.remote.models.SlotStripesDataResponse
import ar.com.valrorel.core.pages.data.remote.models.StripeSectionAttributesDataResponse
import ar.com.valrorel.core.pages.data.remote.models.StyleDataResponse
import ar.com.valrorel.core.pages.domain.models.BannerStripe
import ar.com.valrorel.core.pages.domain.models.DefaultStripe
import ar.com.valrorel.core.pages.domain.models.DefaultStyle
import ar.com.valrorel.core.pages.domain.models.StripeSectionAttributes
import ar.com.valrorel.core.pages.domain.models.SuperHeroStripe
import ar.com.valrorel.core.pages.domain.models.SuperHeroStyle
import ar.com.valrorel.core.pages.domain.models.Tags
import ar.com.valrorel.core.sdk.data.models.SDKPlatform

/**
 * Description and title are the localized values for the given language, or "" when none is found.
 * A missing image path or stripe id also becomes "", and missing images become a default Images().
 * windowPeriodRevivi is passed through unchanged.
 */
internal fun StripeSectionAttributesDataResponse.Body.StripesAttribute.toDomain(
    language: String,
): StripeSectionAttributes =
    StripeSectionAttributes(
        description = description.getDescriptionAttrName(language) ?: "",
        imagePath = imagePath ?: "",
        images = images?.toDomain() ?: StripeSectionAttributes.Images(),
        title = sectionTitle.getTitleAttrName(language) ?: "",
        stripeId = stripeId ?: "",
        windowPeriodRevivi = windowPeriodRevivi,
    )

/**
 * Each missing orientation URL becomes "", so both fields are always non-null.
 */
internal fun StripeSectionAttributesDataResponse.Body.StripesAttribute.Images.toDomain(): StripeSectionAttributes.Images =
    StripeSectionAttributes.Images(
        landscape = landscape ?: "",
        portrait = portrait ?: "",
    )

/**
 * The target is resolved from the page field together with bannerContent, which is converted by
 * toLiveTv and cast to ISlot. Section attributes reuse the same language-aware mapping as the
 * other stripes.
 */
internal fun SlotStripesDataResponse.toBanner(
    language: String,
    sectionId: String,
    sdkPlatform: SDKPlatform,
): BannerStripe =
    BannerStripe(
        id = id ?: "",
        name = fieldsDataResponse?.nameDataResponse?.getName(language) ?: "",
        target =
            getBannerTarget(
                target = fieldsDataResponse?.page,
                content = bannerContent.toLiveTv() as ISlot,
            ),
        stripeSectionAttributes = stripeSectionAttributesDataResponse.toDomain(language),
        imgURL =
            if (sdkPlatform == SDKPlatform.M10) {
                // A null style or selectedImage yields "" before building. The true flag marks the
                // image as a banner.
                buildImgUrlWithHorizontalId(style?.selectedImage?.toString() ?: "", true)
            } else {
                // Banners pass no orientation to the M11 builder, and a null path becomes "".
                buildM11ImagePath(style?.selectedImage?.toString() ?: "", null, true) ?: ""
            },
        sectionId = sectionId,
    )

/**
 * The third and sixth arguments are positional and fixed at 0L and an empty list, so they never
 * depend on the response. A missing style gives a default SuperHeroStyle().
 */
internal fun SlotStripesDataResponse.toSuperHero(
    language: String,
    sectionId: String,
): SuperHeroStripe =
    SuperHeroStripe(
        id = id ?: "",
        contentType = type ?: "",
        0L,
        style = style?.toSuperHeroStyle() ?: SuperHeroStyle(),
        stripeSectionAttributes = stripeSectionAttributesDataResponse.toDomain(language),
        emptyList(),
        sectionId = sectionId,
    )

/**
 * Neither declared exception is caught in this function, so a bad target fails this item for the
 * caller. A missing or non-numeric id becomes 0 in id, while the raw string, or "" when missing,
 * is kept in rawId.
 */
@Throws(StripeItemTargetMalformed::class, StripeItemTargetNotImplemented::class)
internal fun SlotStripesDataResponse.toStripeItems(
    language: String,
    orientation: String?,
    stripeItemTargetsImplemented: List<StripeItemTargetImplemented>,
    sdkPlatform: SDKPlatform,
): StripeItem =
    StripeItem(
        id = id?.toIntOrNull() ?: 0,
        name = fieldsDataResponse?.nameDataResponse?.getName(language) ?: "",
        target =
            getStripeItemTarget(
                target = fieldsDataResponse?.page,
                contentType = "",
                stripeItemTargetsImplemented = stripeItemTargetsImplemented,
            ),
        imagePath =
            with(style?.horizontalImageId ?: "") {
                // Inside with, this is the horizontal image id, or "" when the style or id is
                // missing. Both branches receive that same value.
                if (sdkPlatform == SDKPlatform.M10) {
                    // false marks a non-banner image. The orientation argument is not used on this
                    // path.
                    buildImgUrlWithHorizontalId(this, false)
                } else {
                    // Only this builder receives the caller's orientation, which may be null.
                    // isBanner is false because stripe items are not banners.
                    buildM11ImagePath(
                        horizontalImageId = this,
                        orientation = orientation,
                        isBanner = false,
                    ) ?: ""
                }
            },
        rawId = id ?: "",
    )

/**
 * The stripe counts as adult only when its id exactly matches an entry in adultStripes, so a null
 * id is never adult.
 */
internal fun SlotStripesDataResponse.toDefaultStripe(
    language: String,
    sectionId: String,
    adultStripes: List<String>,
    implementations: Implementations,
): DefaultStripe =
    DefaultStripe(
        id = id ?: "",
        dataSourceType = dataSourceType ?: "",
        contentType = dataSourceDataResponse?.contentType ?: "",
        defaultStyle = style?.toDefaultStyle() ?: DefaultStyle(),
        progressBar =
            isProgressBarVisible(
                visible = style?.progressBar,
            ),
        orientation =
            getOrientation(
                orientation = style?.orientation,
            ),
        scaling =
            getScaling(
                scaling = style?.scaling,
            ),
        // Stripes whose "show all" target is not supported get no "show all"
        showAll =
            try {
                // Receives the localized stripe name, the show-all target and its localized text,
                // and the id or "". It also gets the data source URL, the filter ids (an empty
                // list when absent) and the data source type. The last flag is true only when
                // getFavoritesTag on otags returns FavoritesTag.Channel.
                getShowAll(
                    fieldsDataResponse?.nameDataResponse?.getName(language),
                    fieldsDataResponse?.showAllTarget,
                    fieldsDataResponse?.showAllTextDataResponse?.getName(language),
                    id ?: "",
                    dataSourceDataResponse?.url,
                    dataSourceDataResponse?.filterIds?.toList() ?: emptyList(),
                    dataSourceType ?: "",
                    style?.otags.getFavoritesTag() == FavoritesTag.Channel,
                    implementations,
                )
            } catch (_: ShowAllNotImplemented) {
                // Only ShowAllNotImplemented is caught here, so any other exception from
                // getShowAll still fails the whole stripe mapping.
                null
            },
        stripeTitle =
            isStripeTitleVisible(
                visible = style?.stripeTitle,
            ),
        title = fieldsDataResponse?.nameDataResponse?.getName(language),
        stripeSectionAttributes = stripeSectionAttributesDataResponse.toDomain(language),
        sectionId = sectionId,
        isAdultStripe = adultStripes.contains(id),
    )

/**
 * Effect, onClick, mtags and otags each go through their helper functions. maxItems and showAll
 * default to "", and the response's showAll value is stored as showViewMore.
 */
internal fun StyleDataResponse.toDefaultStyle(): DefaultStyle =
    DefaultStyle(
        effect = getEffect(effects),
        maxItems = maxItems ?: "",
        onClick = getOnClick(onClick),
        showViewMore = showAll ?: "",
        tags =
            Tags(
                mTag = getMTags(mtags),
                oTag = getOTags(otags),
            ),
    )

/**
 * autoAdvance and wrap are decided by their helper functions, and rotationFrequency defaults to 0
 * when missing. Tags and onClick are built the same way as in toDefaultStyle.
 */
internal fun StyleDataResponse.toSuperHeroStyle(): SuperHeroStyle =
    SuperHeroStyle(
        autoAdvance = shouldAutoAdvance(autoAdvance),
        tags =
            Tags(
                mTag = getMTags(mtags),
                oTag = getOTags(otags),
            ),
        wrap = shouldWrap(wrap),
        rotationFrequency = rotationFrequency ?: 0,
        onClick = getOnClick(onClick),
    )

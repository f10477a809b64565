package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.data.remote.mappers.convertToSlot
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import ar.com.valrorel.core.content.domain.models.ISlotImplemented
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.StripeItemTargetImplemented
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.pages.data.mappers.toBanner
import ar.com.valrorel.core.pages.data.mappers.toDefaultStripe
import ar.com.valrorel.core.pages.data.mappers.toStripeItems
import ar.com.valrorel.core.pages.data.mappers.toSuperHero
import ar.com.valrorel.core.pages.data.remote.models.SlotStripesDataResponse
import ar.com.valrorel.core.pages.domain.IPagesRepository
import ar.com.valrorel.core.pages.domain.models.DefaultStripe
import ar.com.valrorel.core.pages.domain.models.GetGOPResponse
import ar.com.valrorel.core.pages.domain.models.GetSectionResponse
import ar.com.valrorel.core.pages.domain.models.GetStripeSlotsResponse
import ar.com.valrorel.core.pages.domain.models.IStripe
import ar.com.valrorel.core.pages.domain.models.ViewMore
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import kotlinx.coroutines.flow.firstOrNull

private const val BANNER_TYPE = "page-ad"
private const val SUPER_HERO_TYPE = "superhero"

/**
 * The stripes of a page, in page order: a "page-ad" slot is a banner, a "superhero" slot a super
 * hero, any other a default stripe. Stripes the caller filtered out (filteredStripeIds) are left
 * out, and so are banners when the user has no subscription to be offered one.
 */
internal fun sectionBuilder(
    filteredStripeIds: List<String>,
    language: String,
    stripes: List<SlotStripesDataResponse>,
    hasSubscriptions: Boolean,
    sectionId: String,
    adultStripes: List<String>,
    implementations: Implementations,
    sdkPlatform: SDKPlatform?,
    title: String,
): GetSectionResponse = GetSectionResponse(
    stripes = stripes.filterNot { filteredStripeIds.contains(it.id) }.mapNotNull { stripe ->
        val type = stripe.type.orEmpty()
        when {
            type.contains(BANNER_TYPE) ->
                if (hasSubscriptions) null
                else stripe.toBanner(language, sectionId, sdkPlatform ?: SDKPlatform.M10)
            type.equals(SUPER_HERO_TYPE, true) -> stripe.toSuperHero(language, sectionId)
            else -> stripe.toDefaultStripe(language, sectionId, adultStripes, implementations)
        } as IStripe?
    },
    title = title,
)

/**
 * The items of a stripe that carries its own items (links to pages, stripes, apps): each becomes a
 * stripe item; one whose target is malformed or not implemented here is left out.
 */
internal fun stripeItemsBuilder(
    stripe: SlotStripesDataResponse,
    language: String,
    orientation: String?,
    stripeItemTargetsImplemented: List<StripeItemTargetImplemented>,
    sdkPlatform: SDKPlatform?,
): GetStripeSlotsResponse = GetStripeSlotsResponse(
    refreshAt = 0L,
    slots = stripe.slotsStripeItems.orEmpty().mapNotNull {
        try {
            it.toStripeItems(language, orientation, stripeItemTargetsImplemented, sdkPlatform ?: SDKPlatform.M10)
        } catch (_: Exception) {
            null
        }
    },
)

/**
 * The slots of a stripe's contents: each content that maps to an implemented slot, at most size
 * of them, then a "view more" slot when the stripe has a show all and view more is implemented.
 */
internal fun slotBuilder(
    contents: List<IContentDataResponse>,
    mTags: List<String>? = null,
    oTags: List<String>? = null,
    orientation: String? = null,
    stripe: SlotStripesDataResponse? = null,
    language: String,
    size: Int,
    implementations: Implementations,
    getSDKPlatformUseCase: SDKPlatform?,
    isPhone: Boolean,
): List<ISlot> {
    val slots = contents.mapNotNull {
        convertToSlot(
            content = it,
            orientation = orientation,
            implementations = implementations,
            mTags = mTags,
            oTags = oTags,
            sdkPlatform = getSDKPlatformUseCase ?: SDKPlatform.M10,
        )
    }.take(size)
    val showAll = stripe?.takeIf { implementations.slots.contains(ISlotImplemented.VIEW_MORE) }
        ?.toDefaultStripe(language, "", emptyList(), implementations)?.showAll
    return if (showAll != null && slots.isNotEmpty()) slots + ViewMore(showAll, "${stripe?.id}-view-more") else slots
}

/**
 * A grid of posters: the stripe with the page of slots asked for; there is a next page when the
 * page came full.
 */
internal suspend fun gridOfPostersBuilder(
    stripe: SlotStripesDataResponse?,
    repository: IPagesRepository,
    page: Int,
    pageSize: Int,
    sectionId: String,
    adultStripes: List<String>,
    implementations: Implementations,
): GetGOPResponse {
    val gridStripe = (stripe ?: SlotStripesDataResponse()).toDefaultStripe("", sectionId, adultStripes, implementations)
    val slots = (repository.getStripeSlots(gridStripe.id, false, sectionId, adultStripes, implementations)
        .firstOrNull() as? Either.Success)?.value?.slots.orEmpty()
    val pageSlots = slots.drop(page * pageSize).take(pageSize)
    return GetGOPResponse(
        stripe = gridStripe.copy(slots = pageSlots),
        hasNextPage = slots.size > (page + 1) * pageSize,
    )
}

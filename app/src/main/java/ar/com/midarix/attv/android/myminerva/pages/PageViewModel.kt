/*
 * Loads a home page in two steps and publishes it as LiveData. loadPage finds a navigation item in
 * the nav panel, which is read once and cached, and givePage takes a page id directly. Both end in
 * requestSection, which reads the section's title and stripe list, then the contents of those
 * stripes, and publishes them as StripeBulks while pageState moves from LOADING to LOADED or
 * FAILED. For each stripe the views then call requestBulkByUri, which posts the items already
 * mapped, together with the click listeners, and makes no request of its own. The "see all" click
 * is wired only if requestSection has filled showAlls before requestBulkByUri runs for that
 * stripe.
 */
package ar.com.midarix.attv.android.myminerva.pages

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.dialogs.Option
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeConfig
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItemClickListener
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItemLongClickListener
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.Banner
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.Content
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.DynamicStripeItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.TvChannel
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.TvSchedule
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.ViewMoreItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.VodMovie
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.VodSeries
import ar.com.midarix.attv.android.myminerva.models.Orientation
import ar.com.midarix.attv.android.myminerva.models.Stripe
import ar.com.midarix.attv.android.myminerva.models.StripeBulk
import ar.com.midarix.attv.android.myminerva.models.StripeContentState
import ar.com.midarix.attv.android.myminerva.models.StripeItemsUiState
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.Event
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.domain.models.ISlotImplemented
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.ShowAllImplemented
import ar.com.valrorel.core.content.domain.models.StripeItemTargetImplemented
import ar.com.valrorel.core.content.domain.models.contentSlot.Channel
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.models.contentSlot.LiveTv
import ar.com.valrorel.core.content.domain.models.contentSlot.Movie
import ar.com.valrorel.core.content.domain.models.contentSlot.Series
import ar.com.valrorel.core.navpanel.domain.INavPanelRepository
import ar.com.valrorel.core.navpanel.domain.models.GetNavPanelRequest
import ar.com.valrorel.core.navpanel.domain.models.NavPanelItem
import ar.com.valrorel.core.pages.domain.models.DefaultStripe
import ar.com.valrorel.core.pages.domain.models.GetSectionRequest
import ar.com.valrorel.core.pages.domain.models.GetSectionResponse
import ar.com.valrorel.core.pages.domain.models.GetSectionStripesRequest
import ar.com.valrorel.core.pages.domain.models.GetSectionStripesResponse
import ar.com.valrorel.core.pages.domain.models.IStripe
import ar.com.valrorel.core.pages.domain.models.SuperHeroStripe
import ar.com.valrorel.core.pages.domain.models.ViewMore
import ar.com.valrorel.core.pages.domain.models.ShowAll
import ar.com.midarix.attv.android.myminerva.fragments.GOPFragmentArgs
import ar.com.valrorel.core.pages.domain.useCases.GetSectionStripesUseCase
import ar.com.valrorel.core.pages.domain.useCases.GetSectionUseCase
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import java.util.Locale
import ar.com.valrorel.core.pages.domain.models.Orientation as StripeOrientation

/**
 * A page of the home: the navigation panel's items (the page picker), the page's title and its
 * stripes, read from the core's nav panel and section use cases; a click on a stripe's item asks
 * to open that content.
 */
class PageViewModel internal constructor(
    private val getSectionUseCase: GetSectionUseCase,
    private val getSectionStripesUseCase: GetSectionStripesUseCase,
    private val navPanelRepository: INavPanelRepository,
) : ViewModel() {

    /** Where a page's load stands. */
    enum class PageState { LOADING, LOADED, FAILED }

    /**
     * Set from the section's title on each successful section read. A failed read leaves it as it
     * was.
     */
    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _stripeBulkListLiveData = MutableLiveData<List<StripeBulk>>()
    val stripeBulkListLiveData: LiveData<List<StripeBulk>> = _stripeBulkListLiveData

    private val _pageState = MutableLiveData<PageState>()
    val pageState: LiveData<PageState> = _pageState

    /** The content of a tapped item, to open. */
    private val _openContent = MutableLiveData<Event<Content>>()
    val openContent: LiveData<Event<Content>> = _openContent

    /** A stripe's "see all": its titles as a grid of posters. */
    private val _openGridOfPosters = MutableLiveData<Event<GOPFragmentArgs>>()
    val openGridOfPosters: LiveData<Event<GOPFragmentArgs>> = _openGridOfPosters

    /** The "see all" of each stripe that has one, by the stripe's id. */
    private val showAlls = mutableMapOf<String, ShowAll>()

    /**
     * Holds the picker's options until the view has shown them. onPagePickerOpened resets it to
     * null, so an observer attached later does not reopen the picker.
     */
    private val openPagePickerEvent = MutableLiveData<Array<Option>?>()

    /** The navigation panel's items, once read. */
    private var navPanelItems: List<NavPanelItem> = emptyList()
    /**
     * Set only by loadPage. It stays null for pages opened with givePage, and each stripe's isHome
     * reads it.
     */
    private var currentItemId: String? = null

    /**
     * Tells both section use cases which slot, target and show-all kinds this app handles: every
     * value of each of the three enums.
     */
    private val implementations = Implementations(
        slots = ISlotImplemented.values().toList(),
        stripeItemTargets = StripeItemTargetImplemented.values().toList(),
        showAlls = ShowAllImplemented.values().toList(),
    )

    /**
     * The page of a navigation item. An item the panel does not hold (the home's "-1") opens the
     * panel's home item, or its first one.
     */
    fun loadPage(itemId: String) {
        // LOADING is set synchronously, before the coroutine starts, so an observer sees it before
        // any result.
        _pageState.value = PageState.LOADING
        viewModelScope.launch {
            // The panel is read only while the cached list is empty. A failed or empty read leaves
            // it empty, so the next loadPage reads it again.
            if (navPanelItems.isEmpty()) {
                val panel = navPanelRepository.getNavPanel(
                    GetNavPanelRequest(Locale.getDefault().language, emptyList(), false)
                ).firstOrNull()
                // Any result that is not Either.Success, and no emission at all, both give an
                // empty list.
                navPanelItems = (panel as? Either.Success<List<NavPanelItem>>)?.value.orEmpty()
            }
            // Example: with items a (home) and b, "b" opens b, while "-1" or any unknown id opens
            // a. Without a home item the first item opens.
            val item = navPanelItems.firstOrNull { it.id == itemId }
                ?: navPanelItems.firstOrNull { it.isHome }
                ?: navPanelItems.firstOrNull()
            // An empty panel has no item to fall back to, so the page fails without a section
            // request.
            if (item == null) {
                _pageState.value = PageState.FAILED
                return@launch
            }
            // Remembered for the picker's marked option and for each stripe's isHome.
            currentItemId = item.id
            requestSection(item.pageId)
        }
    }

    /** The page named by the navigation arguments. */
    fun givePage(pageId: String) {
        // Skips the nav panel, so currentItemId keeps whatever an earlier loadPage set.
        _pageState.value = PageState.LOADING
        viewModelScope.launch { requestSection(pageId) }
    }

    /**
     * Makes two requests in order: first the section (title and stripe descriptors), then the
     * contents of all its stripes in one call. Only the first emission of each is taken.
     */
    private suspend fun requestSection(sectionId: String) {
        val language = Locale.getDefault().language
        val section = getSectionUseCase.invoke(
            GetSectionRequest(language, emptyList(), sectionId, false, false, emptyList(), implementations)
        ).subscribeAndroid().firstOrNull() as? Either.Success<GetSectionResponse>
        // A failure, or a result of any other type, gives FAILED and leaves the title and stripes
        // as they were.
        if (section == null) {
            _pageState.value = PageState.FAILED
            return
        }
        _title.value = section.value.title
        val stripes = section.value.stripes
        // A section with no stripes still counts as LOADED, with an empty list so the screen
        // clears its stripes.
        if (stripes.isEmpty()) {
            _stripeBulkListLiveData.value = emptyList()
            _pageState.value = PageState.LOADED
            return
        }
        // Asks for every stripe at once: the limit is the stripe count and the offset is 0, so 5
        // stripes give a limit of 5.
        val response = getSectionStripesUseCase.invoke(
            GetSectionStripesRequest(stripes, language, emptyList(), stripes.size, 0, emptyList(), implementations)
        ).subscribeAndroid().firstOrNull() as? Either.Success<GetSectionStripesResponse>
        if (response == null) {
            _pageState.value = PageState.FAILED
            return
        }
        // Only DefaultStripes can carry a "see all". Entries are keyed by stripe id and never
        // removed, so a later page with the same id overwrites the earlier entry.
        response.value.stripes.filterIsInstance<DefaultStripe>().forEach { stripe -> stripe.showAll?.let { showAlls[stripe.id] = it } }
        // Each stripe of the response becomes one StripeBulk, in the same order. Kinds other than
        // hero and default become a bulk that holds only its id.
        _stripeBulkListLiveData.value = response.value.stripes.map { it.toStripeBulk() }
        _pageState.value = PageState.LOADED
    }

    /** Gives a stripe its items, with what a click on them does. */
    fun requestBulkByUri(stripeBulk: StripeBulk) {
        // The orientation comes from the first style configuration and is PORTRAIT when there is
        // none, as with hero stripes. The click listener opens the grid of posters only when the
        // stripe has a "see all". Both values are posted, so they reach observers later on the
        // main thread.
        stripeBulk.stripeItemsUiState.postValue(
            StripeItemsUiState(
                stripeItems = stripeBulk.stripeItems,
                stripeConfig = StripeConfig(
                    orientation = stripeBulk.stripe?.style?.configuration?.firstOrNull()?.orientation ?: Orientation.PORTRAIT,
                    isHome = currentItemId != null,
                ),
                stripeItemClickListener = showAlls[stripeBulk.id]?.let { clickListenerFor(it) } ?: clickListener,
                stripeItemLongClickListener = longClickListener,
                hasViewMoreItem = stripeBulk.stripeItems.any { it is ViewMoreItem },
            )
        )
        // SUCCESS keeps the stripe shown, because DynamicStripeView hides only states other than
        // SUCCESS, LOADING and INITIALIZING.
        stripeBulk.stripeContentState.postValue(StripeContentState.SUCCESS)
    }

    /** Nothing of a pack is held by a page between its showings. */
    fun resetPacksUseCase() = Unit

    /** The page picker: the panel's items, the current one marked. */
    fun onPagePickerOpenClicked(itemId: String) {
        // Before the panel has been read there is nothing to pick, so no event is published.
        if (navPanelItems.isEmpty()) return
        // The marked option is the current item, or the given id while none is current. After
        // givePage alone, currentItemId is null and the caller's id is marked.
        openPagePickerEvent.value = navPanelItems.map {
            Option(it.id, it.name, it.id == (currentItemId ?: itemId))
        }.toTypedArray()
    }

    fun getOpenPagePickerEvent(): LiveData<Array<Option>?> = openPagePickerEvent

    /**
     * Called once the picker is showing, so the same options are not delivered again.
     */
    fun onPagePickerOpened() {
        openPagePickerEvent.value = null
    }

    /**
     * Handles only taps on channels, movies, series and schedules, each turned into an openContent
     * event. All other clicks, view-more included, do nothing here.
     */
    private val clickListener = object : StripeItemClickListener {
        override fun onDynamicStripeItemClicked(dynamicStripeItem: DynamicStripeItem) = Unit
        override fun onViewMoreClicked() = Unit
        override fun onTvChannelClicked(tvChannel: TvChannel) = open(tvChannel)
        override fun onVodMovieClicked(vodMovie: VodMovie) = open(vodMovie)
        override fun onVodSeriesClicked(vodSeries: VodSeries) = open(vodSeries)
        override fun onTvScheduleClicked(tvSchedule: TvSchedule) = open(tvSchedule)
        override fun onVodSeriesThreePointsCwClicked(vodSeries: VodSeries, askRestrictedContent: Boolean) = Unit
        override fun onVodMovieThreePointsCwClicked(vodMovie: VodMovie, askRestrictedContent: Boolean) = Unit
        override fun onBannerClicked(banner: Banner, transitionView: View) = Unit
    }

    /** The items' clicks of a stripe with a "see all", which opens the stripe's grid of posters. */
    private fun clickListenerFor(showAll: ShowAll) = object : StripeItemClickListener by clickListener {
        // Builds the grid's arguments from the stripe's "see all". Filter ids are joined inside
        // brackets with commas, so ids a and b give "[a,b]". With no ids, activeFilters is null.
        override fun onViewMoreClicked() {
            _openGridOfPosters.value = Event(
                GOPFragmentArgs(
                    title = showAll.title,
                    showContentAsGridOfPosters = true,
                    stripeUri = showAll.url,
                    activeFilters = showAll.filterIds.takeIf { it.isNotEmpty() }?.let { ids -> ids.joinToString(",", "[", "]") },
                )
            )
        }
    }

    /**
     * A page ignores every long click.
     */
    private val longClickListener = object : StripeItemLongClickListener {
        override fun onVodMovieLongClicked(vodMovie: VodMovie) = Unit
        override fun onBannerLongClicked(banner: Banner) = Unit
        override fun onViewMoreLongClicked(viewMoreItem: ViewMoreItem) = Unit
        override fun onVodSeriesLongClicked(vodSeries: VodSeries) = Unit
        override fun onTvChannelLongClicked(tvChannel: TvChannel) = Unit
        override fun onTvScheduleLongClicked(tvSchedule: TvSchedule) = Unit
        override fun onDynamicStripeItemClicked(dynamicStripeItem: DynamicStripeItem) = Unit
    }

    /**
     * Each tap sets a new Event, so two taps on the same content publish two values.
     */
    private fun open(content: Content) {
        _openContent.value = Event(content)
    }

    /**
     * A hero stripe gets a Stripe with only isSuperHero set, so it has no title or style. A
     * default stripe keeps its title (empty when null), its live-TV flag and its orientation.
     */
    private fun IStripe.toStripeBulk(): StripeBulk = when (this) {
        is SuperHeroStripe -> StripeBulk(
            stripe = Stripe(isSuperHero = true),
            stripeItems = slots.mapNotNull { it.toStripeItem() },
            id = id,
        )
        is DefaultStripe -> StripeBulk(
            stripe = Stripe(
                title = title.orEmpty(),
                isChannels = isLiveTV(),
                style = Stripe.Style(listOf(Stripe.Configuration(orientation = orientation.toOrientation()))),
            ),
            stripeItems = slots.mapNotNull { it.toStripeItem() },
            id = id,
        )
        else -> StripeBulk(id = id)
    }

    /**
     * Every orientation other than PORTRAIT and SQUARE becomes LANDSCAPE.
     */
    private fun StripeOrientation.toOrientation() = when (this) {
        StripeOrientation.PORTRAIT -> Orientation.PORTRAIT
        StripeOrientation.SQUARE -> Orientation.SQUARE
        else -> Orientation.LANDSCAPE
    }

    /**
     * Slot kinds not listed give null, and the mapNotNull callers drop them. Channels get an empty
     * uri, and series and live slots an empty third field.
     */
    private fun ISlot.toStripeItem(): StripeItem? = when (this) {
        is Movie -> VodMovie(title, contentType, distributor, id, uri, imageUrl, "vod_movie")
        is Series -> VodSeries(title, contentType, "", id, uri, imageUrl, "vod_series")
        is LiveTv -> TvSchedule(title, contentType, "", id, uri, imageUrl, "tv_schedule")
        is Channel -> TvChannel(title, contentType, "", id, "", imageUrl, "tv_channel")
        is ViewMore -> ViewMoreItem(showAll.text)
        else -> null
    }
}

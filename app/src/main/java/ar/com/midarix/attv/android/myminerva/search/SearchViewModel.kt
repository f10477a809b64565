/*
 * Backs the search screen with LiveData the fragment observes. A term goes to the legacy search
 * use case, whose JSON answer is decoded and split by stripe type into one list per holder, while
 * recordings fetched earlier by getRecContent are filtered locally. Past terms live as a JSON
 * array in Store and flow through a StateFlow that collectWhileResumed turns into the history
 * list. Recommendations come from a two-step page lookup, the section and then its stripes, and
 * are loaded once per view model.
 */
package ar.com.midarix.attv.android.myminerva.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordingModel
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.viewmodel.PlayerNavViewModel
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.domain.models.ISlotImplemented
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.ShowAllImplemented
import ar.com.valrorel.core.content.domain.models.StripeItemTargetImplemented
import ar.com.valrorel.core.content.domain.models.contentSlot.Movie
import ar.com.valrorel.core.content.domain.models.contentSlot.Series
import ar.com.valrorel.core.navpanel.domain.INavPanelRepository
import ar.com.valrorel.core.pages.domain.models.DefaultStripe
import ar.com.valrorel.core.pages.domain.models.GetSectionRequest
import ar.com.valrorel.core.pages.domain.models.GetSectionResponse
import ar.com.valrorel.core.pages.domain.models.GetSectionStripesRequest
import ar.com.valrorel.core.pages.domain.models.GetSectionStripesResponse
import ar.com.valrorel.core.pages.domain.useCases.GetSectionStripesUseCase
import ar.com.valrorel.core.pages.domain.useCases.GetSectionUseCase
import ar.com.valrorel.core.search.domain.models.SearchStripes
import ar.com.valrorel.core.search.domain.models.legacy.ContentSearch
import ar.com.valrorel.core.search.domain.models.legacy.SearchLegacy
import ar.com.valrorel.core.search.domain.useCases.SearchAllLegacyUseCase
import ar.com.valrorel.playback.player.domain.usecase.PlayContentUseCase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import java.text.Normalizer
import java.util.Locale

/**
 * The search screen's state: the typed term's results from the content search, one list per
 * kind of stripe; the account's recordings whose title holds the term; the terms searched before
 * (kept on the device, newest first); and the search page's recommendations for a search with no
 * result.
 */
class SearchViewModel internal constructor(
    playContentUseCase: PlayContentUseCase,
    private val searchAllLegacyUseCase: SearchAllLegacyUseCase,
    private val recordingRepository: RecordingRepository,
    private val navPanelRepository: INavPanelRepository,
    private val getSectionUseCase: GetSectionUseCase,
    private val getSectionStripesUseCase: GetSectionStripesUseCase,
    val parentalControlRepository: ParentalControlRepository,
) : PlayerNavViewModel(playContentUseCase) {

    /**
     * Exposed as read-only LiveData but created mutable; the casts and the private post extension
     * below write to them.
     */
    val showProgressBar: LiveData<Boolean> = MutableLiveData(false)
    val recommendations: LiveData<List<ContentModel>> = MutableLiveData()
    val navigateToDetails: LiveData<SearchEvent<SearchActivityEvent>> = MutableLiveData()

    /**
     * One list per StripesHandler holder; each search posts all ten, so a kind with no match gets
     * an empty list instead of keeping older results.
     */
    val channelList: LiveData<List<ContentModel>> = MutableLiveData()
    val tvGuideList: LiveData<List<ContentModel>> = MutableLiveData()
    val vodList: LiveData<List<ContentModel>> = MutableLiveData()
    val recList: LiveData<List<ContentModel>> = MutableLiveData()
    val primeVideoList: LiveData<List<ContentModel>> = MutableLiveData()
    val cncHBOList: LiveData<List<ContentModel>> = MutableLiveData()
    val cncUniversalList: LiveData<List<ContentModel>> = MutableLiveData()
    val cncStartList: LiveData<List<ContentModel>> = MutableLiveData()
    val cncDisneyList: LiveData<List<ContentModel>> = MutableLiveData()
    val cncParamountList: LiveData<List<ContentModel>> = MutableLiveData()

    /**
     * Newest-first past terms; a StateFlow emits only when the new list differs from the current
     * one.
     */
    private val history = MutableStateFlow<List<String>>(emptyList())
    /**
     * Filled by getRecContent; a search that runs before that finishes finds no recordings.
     */
    private var recordings: List<RecordingModel> = emptyList()
    /**
     * Only the latest search may post: each new search or clear cancels this job.
     */
    private var searchJob: Job? = null
    private var recommendationsJob: Job? = null

    /**
     * ignoreUnknownKeys lets decoding accept fields in the search answer that SearchLegacy does
     * not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** The account's recordings, which a search also looks through. */
    fun getRecContent() {
        viewModelScope.launch {
            val result = recordingRepository.getRecordingsInfo()
            // Any result other than Success leaves the previous recordings in place.
            if (result is NetResult.Success) recordings = result.data?.recordings.orEmpty()
        }
    }

    /** Searches the term: each kind of stripe gets its matches (an empty list when none). */
    fun searchStripes(searchText: String) {
        val phrase = searchText.trim()
        // Cancelling first keeps a slow earlier answer from overwriting the lists for the newer
        // term.
        searchJob?.cancel()
        showProgressBar.post(true)
        searchJob = viewModelScope.launch {
            // Only the first emission is read; a non-success result or an empty flow yields no
            // stripes, and so ten empty lists.
            val result = searchAllLegacyUseCase(phrase, SEARCHED_STRIPES).subscribeAndroid().firstOrNull()
            val stripes = (result as? Either.Success<String>)?.value
                ?.let { json.decodeFromString(SearchLegacy.serializer(), it).items }
                .orEmpty()
            // Joins the contents of every stripe whose type is one of the names, in answer order;
            // e.g. tvGuideList gets the flowLive and flowCatchup contents one after the other.
            fun contentsOf(vararg types: String) =
                stripes.filter { it.stripeType in types }.flatMap { it.contents }.map { it.toContentModel() }
            // Only channel results get isTvChannel set; copy keeps every other mapped field.
            channelList.post(contentsOf("flowChannel").map { it.copy(isTvChannel = true) })
            tvGuideList.post(contentsOf("flowLive", "flowCatchup"))
            vodList.post(contentsOf("flowVod", "flowTvf"))
            // Recordings are matched here rather than by the service: a case- and
            // accent-insensitive substring test of the title against the trimmed phrase, e.g.
            // "cancion" finds "CANCIÓN".
            recList.post(recordings.filter { plain(it.title).contains(plain(phrase)) }.map { it.toContentModel() })
            primeVideoList.post(contentsOf("amazon"))
            cncHBOList.post(contentsOf("hbo"))
            // This holder is always given an empty list; no stripe type is mapped to it.
            cncUniversalList.post(emptyList())
            cncStartList.post(contentsOf("starplus"))
            cncDisneyList.post(contentsOf("disneyplus"))
            cncParamountList.post(contentsOf("paramountplus"))
            showProgressBar.post(false)
        }
    }

    /** Forgets the last results (the field was changed). */
    fun clearArrayStripe() {
        // Cancels a running search first; otherwise its later posts would refill the lists cleared
        // here.
        searchJob?.cancel()
        listOf(
            channelList, tvGuideList, vodList, recList, primeVideoList, cncHBOList,
            cncUniversalList, cncStartList, cncDisneyList, cncParamountList
        ).forEach { (it as MutableLiveData).value = emptyList() }
        // The lists are set with value, which LiveData allows only on the main thread, while the
        // progress flag goes through post.
        showProgressBar.post(false)
    }

    /** The term is confirmed from the keyboard: the history list gives way to the results. */
    fun onConfirmSearchTerm(searchTerm: String) {
        if (searchTerm.isNotBlank()) Analytics.logEvent("Buscador", "Term" to searchTerm)
        (navigateToDetails as MutableLiveData).value = SearchEvent(SearchActivityEvent.HideHistory)
    }

    /** Keeps the term first in the history, once. */
    fun saveHistory(term: String) {
        // The term goes first, any earlier copy in another letter case is dropped, and the list is
        // cut to MAX_HISTORY; e.g. saving "news" over [Sports, NEWS, Film] gives [news, Sports,
        // Film].
        val terms = (listOf(term) + storedHistory().filterNot { it.equals(term, ignoreCase = true) })
            .take(MAX_HISTORY)
        // Written to Store before the flow is updated, so a later storedHistory read already
        // includes the term.
        Store.putString(HISTORY_KEY, Gson().toJson(terms))
        history.value = terms
    }

    /** Shows the terms searched before. */
    fun getAllHistoryValues() {
        history.value = storedHistory()
    }

    /**
     * While the screen is resumed, the history follows the stored terms: shown when the screen
     * may show it; a tapped term is searched again.
     */
    suspend fun collectWhileResumed(fragment: SearchFragment) {
        // collect does not return on its own; the caller's coroutine ends it. While canShowHistory
        // is false an emission is skipped, not queued, and the previously built list stays.
        history.collect { terms ->
            if (!fragment.canShowHistory) return@collect
            with(fragment.binding.searchContentLayout.recyclerHistorySearch) {
                // The layout manager is set once and kept; only the adapter is replaced on each
                // emission.
                if (layoutManager == null) layoutManager = LinearLayoutManager(context)
                // A tapped term fills the field, moves to the top of the history, then hides the
                // history; saveHistory's emission rebuilds this list with that term first.
                adapter = SearchHistoryAdapter(terms) { term ->
                    fragment.binding.searchToolbarContent.txtToolbarSearch.setText(term)
                    saveHistory(term)
                    onConfirmSearchTerm(term)
                }
                setVisible(terms.isNotEmpty())
            }
        }
    }

    /** The search page's recommended contents, read once. */
    fun loadRecommendations() {
        // Setting the held list again makes LiveData deliver it once more to its active observers,
        // with no request made.
        val loaded = recommendations.value
        if (loaded != null) {
            (recommendations as MutableLiveData).value = loaded
            return
        }
        // A load still running is not started a second time.
        if (recommendationsJob?.isActive == true) return
        recommendationsJob = viewModelScope.launch {
            // Any missing step ends the load quietly: no page id, a failed section or a section
            // without stripes leaves recommendations unset, so a later call tries again.
            val pageId = (navPanelRepository.getSearchPageId(false).firstOrNull() as? Either.Success<String>)?.value
                ?: return@launch
            val language = Locale.getDefault().language
            val section = getSectionUseCase.invoke(
                GetSectionRequest(language, emptyList(), pageId, false, false, emptyList(), implementations)
            ).subscribeAndroid().firstOrNull() as? Either.Success<GetSectionResponse> ?: return@launch
            val stripes = section.value.stripes
            if (stripes.isEmpty()) return@launch
            // From the answer, only DefaultStripe slots that are Movie or Series become
            // recommendations, each with its single image as a portrait poster; other stripe and
            // slot kinds are dropped.
            val response = getSectionStripesUseCase.invoke(
                GetSectionStripesRequest(stripes, language, emptyList(), stripes.size, 0, emptyList(), implementations)
            ).subscribeAndroid().firstOrNull() as? Either.Success<GetSectionStripesResponse> ?: return@launch
            (recommendations as MutableLiveData).value = response.value.stripes
                .filterIsInstance<DefaultStripe>()
                .flatMap { it.slots }
                .mapNotNull { slot ->
                    when (slot) {
                        is Movie -> ContentModel(id = slot.id, title = slot.title, contentType = slot.contentType, images = posterOf(slot.imageUrl))
                        is Series -> ContentModel(id = slot.id, title = slot.title, contentType = slot.contentType, images = posterOf(slot.imageUrl))
                        else -> null
                    }
                }
        }
    }

    /**
     * Logs a result tap under the same Buscador event as confirmed terms, with the position sent
     * as text.
     */
    fun logStripeItemSearchClickedAnalytics(position: Int, stripeName: String, contentType: String, titleContent: String) {
        Analytics.logEvent(
            "Buscador",
            "Stripe" to stripeName,
            "Position" to position.toString(),
            "Content_Type" to contentType,
            "Title" to titleContent
        )
    }

    /** The title of a stripe of a partner's catalogue. */
    fun getTitleStripeCNC(name: String): String = name

    /**
     * A missing or blank stored value gives an empty list; the TypeToken supplies List<String>'s
     * element type, which is erased at runtime.
     */
    private fun storedHistory(): List<String> =
        Store.getString(HISTORY_KEY).takeIf { it.isNotBlank() }
            ?.let { Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }
            .orEmpty()

    /**
     * Each nullable field of the search item falls back to empty text or 0, so a sparse answer
     * still builds a ContentModel; only the first genre is kept.
     */
    private fun ContentSearch.toContentModel() = ContentModel(
        id = contentId.orEmpty(),
        title = title.default.orEmpty(),
        contentType = contentType.orEmpty(),
        type = category.orEmpty(),
        description = description.orEmpty(),
        genre = genres.firstOrNull().orEmpty(),
        releasedYear = releasedYear?.toString().orEmpty(),
        runtime = runtime ?: 0,
        parentalLevel = ContentModel.ParentalLevel(rating = parentalLevel.rating, ratingId = parentalLevel.ratingId),
        images = images.map {
            // Keeps the image URL as prefix and labels it portrait when isVertical, otherwise
            // landscape.
            ContentModel.Image(prefix = it.imageUrl.orEmpty(), orientation = if (it.isVertical()) "portrait" else "landscape")
        },
    )

    private fun RecordingModel.toContentModel() = ContentModel(id = contentId, title = title, type = "recording")

    private fun posterOf(imageUrl: String) = listOf(ContentModel.Image(prefix = imageUrl, orientation = "portrait"))

    /**
     * The cast holds because every LiveData field above is created as MutableLiveData; postValue
     * may be called from any thread.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> LiveData<T>.post(value: T) = (this as MutableLiveData<T>).postValue(value)

    private companion object {
        const val HISTORY_KEY = "searchHistory"
        const val MAX_HISTORY = 10

        val SEARCHED_STRIPES = listOf(
            SearchStripes.Channel, SearchStripes.Vod, SearchStripes.Live, SearchStripes.CatchUp,
            SearchStripes.Tvf, SearchStripes.Hbo, SearchStripes.DisneyPlus, SearchStripes.StarPlus,
            SearchStripes.ParamountPlus, SearchStripes.Amazon
        )

        // Declares every slot, target and show-all kind as drawable, the same set as
        // SlotsAdapter.implementations.
        val implementations = Implementations(
            slots = ISlotImplemented.values().toList(),
            stripeItemTargets = StripeItemTargetImplemented.values().toList(),
            showAlls = ShowAllImplemented.values().toList(),
        )

        /** Lower case, without accents, so "montana" finds "Montaña". */
        fun plain(s: String) = Normalizer.normalize(s, Normalizer.Form.NFD)
            .replace(Regex("\\p{M}"), "").lowercase(Locale.ROOT)
    }
}

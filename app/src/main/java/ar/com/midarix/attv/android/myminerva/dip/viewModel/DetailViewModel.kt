/*
 * Drives a content detail screen from a navigation Bundle. It either shows an embedded Prime Video
 * item directly or starts a fetch by id and type. The loaded ContentModel is then spread over many
 * LiveData fields: images, metadata, bookmark progress, play and download button models, and the
 * rent due time. setUpWithDetailModel and setUpWithSerieModel store the model, map related items
 * in a coroutine and call initDetail, which branches into initTvChannel or initVod. Clicks become
 * Event values on detailEventLiveData or repository calls in viewModelScope. A forever observer on
 * parental control rewrites related items and is removed in onCleared.
 */
package ar.com.midarix.attv.android.myminerva.dip.viewModel

import android.os.Bundle
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.Constants
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.adapters.getBestImage
import ar.com.midarix.attv.android.myminerva.data.MyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.db.repository.DownloadRepository
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.db.repository.TableauRepository
import ar.com.midarix.attv.android.myminerva.dip.service.repositories.RepositoryContent
import ar.com.midarix.attv.android.myminerva.dip.service.utils.ContentTime
import ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils
import ar.com.midarix.attv.android.myminerva.dip.service.utils.ErrorState
import ar.com.midarix.attv.android.myminerva.dip.service.utils.HasData
import ar.com.midarix.attv.android.myminerva.dip.service.utils.Loading
import ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.Content
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.ContentFactory
import ar.com.midarix.attv.android.myminerva.extensions.minutesToSeconds
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.DetailModel
import ar.com.midarix.attv.android.myminerva.models.DownloadModel
import ar.com.midarix.attv.android.myminerva.models.DownloadStatus
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.PackOfferModel
import ar.com.midarix.attv.android.myminerva.models.PackRequestTokenModel
import ar.com.midarix.attv.android.myminerva.models.PackStatus
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import ar.com.midarix.attv.android.myminerva.models.SerieModel
import ar.com.midarix.attv.android.myminerva.models.SustainableContentModel
import ar.com.midarix.attv.android.myminerva.models.getFirstHorizontalImage
import ar.com.midarix.attv.android.myminerva.models.getFirstVerticalImage
import ar.com.midarix.attv.android.myminerva.repository.DisneyPacksRepository
import ar.com.midarix.attv.android.myminerva.useCase.PacksSubscriptionUseCase
import ar.com.midarix.attv.android.myminerva.useCase.PacksSubscriptionUseCaseParams
import ar.com.midarix.attv.android.myminerva.useCase.PacksSubscriptionUseCaseResult
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.DownloadMenuFactory.StatusContent
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.TimeFormat
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.getPacksInformation
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.Event
import ar.com.valrorel.cdp.domain.usecase.GetCDPKeyUseCase
import ar.com.valrorel.domain.usecase.GetContentSourceUseCase

import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds one content's detail state. The arguments Bundle is read through the keys contentId,
 * contentType, PRIME_VIDEO_EXTRA and IS_DEEPLINK_EXTRA. Disney pack requests go through
 * disneyPacksRepository, or through packsSubscriptionUseCase when the NEW_OTT_ENDPOINT flag is on.
 * Their outcomes are published as offers, tokens, pack models or short error code strings on
 * errorLiveData.
 */
class DetailViewModel(
    private val arguments: Bundle,
    internal val repositoryContent: RepositoryContent,
    private val downloadRepository: DownloadRepository,
    private val disneyPacksRepository: DisneyPacksRepository,
    private val packsSubscriptionUseCase: PacksSubscriptionUseCase,
    private val parentalControlRepository: ParentalControlRepository,
    private val getContentSourceUseCase: GetContentSourceUseCase,
    private val myListChangesDataSource: MyListChangesDataSource,
    internal val tableauRepository: TableauRepository,
    internal val getCDPKeyUseCase: GetCDPKeyUseCase
) : ViewModel() {

    // First access triggers loading the content described by the arguments
    internal val _contentModelLiveData: MutableLiveData<ContentModel> by lazy {
        // The fetch starts from inside the initializer, before the lazy property holds its value.
        // The synchronous Prime Video path never reads _contentModelLiveData.
        MutableLiveData<ContentModel>().also {
            fetchContentFromArgs()
        }
    }
    /**
     * This is the LiveData returned by packsSubscriptionUseCase.observe(), exposed read-only as
     * getOfferData. fetchDisneyGroupPacks starts the use case with execute.
     */
    private var _getOfferData: MediatorLiveData<PacksSubscriptionUseCaseResult> = packsSubscriptionUseCase.observe()

    /**
     * Receives the playback URL that setUrl resolves; it only changes when the lookup returns a
     * non-null URL.
     */
    private val _renewedUrlLiveData = MutableLiveData<String>()
    val renewedUrlLiveData: LiveData<String> get() = _renewedUrlLiveData

    /**
     * Related stripe items for non-channel content. They are replaced wholesale whenever parental
     * control changes.
     */
    private val _relatedContentsLiveData = MutableLiveData<List<StripeItem>>()
    val relatedContentsLiveData: LiveData<List<StripeItem>> get() = _relatedContentsLiveData

    /**
     * Only updateDownloadStatus writes to it. clickedDownloads reads its status to decide between
     * the download menu and the purchase flow.
     */
    private var _downloadModelLiveData: MutableLiveData<DownloadModel> = MutableLiveData()
    var downloadModelLiveData: LiveData<DownloadModel> = _downloadModelLiveData

    /**
     * Carries one-off screen actions such as ExecutePendingBindings, AddFav, DeleteFav,
     * StartRestartTv and ClickedDownload, each wrapped in a new Event.
     */
    internal val detailEventLiveData: MutableLiveData<Event<DetailUtils.DetailEvents>> = MutableLiveData()

    val detailEvents: LiveData<Event<DetailUtils.DetailEvents>> get() = detailEventLiveData

    /**
     * Starts false and is set by setHasTrailer from the parsed trailer id.
     */
    private val _hasTrailer = MutableLiveData<Boolean>().apply { value = false }
    val hasTrailer: LiveData<Boolean> get() = _hasTrailer

    /**
     * Starts false and is only ever set to true here, by setMetadata or setupWithPrimeVideo, once
     * a positive release year is found.
     */
    private val _hasYear = MutableLiveData<Boolean>().apply { value = false }
    val hasYear: LiveData<Boolean> get() = _hasYear

    /**
     * Holds the same ContentStatesModel instance that initDetail fills. checkBookmark and
     * updateRentStatus feed that instance back into initDetail.
     */
    private val _contentStates = MutableLiveData<DetailUtils.ContentStatesModel>()
    val contentStates: LiveData<DetailUtils.ContentStatesModel> get() = _contentStates

    /**
     * Loading is set by fetchContent unless the type is a trailer; HasData is set by initDetail
     * and setupWithPrimeVideo.
     */
    internal val _uiState = MutableLiveData<UIState>()
    val uiState: LiveData<UIState> get() = _uiState

    private val _metadata = MutableLiveData<DetailUtils.DetailMetadataModel>()
    val metadata: LiveData<DetailUtils.DetailMetadataModel> get() = _metadata

    private val _channelTitle = MutableLiveData<String>()
    val channelTitle: LiveData<String> get() = _channelTitle

    private val _timePlayed = MutableLiveData<String>()
    val timePlayed: LiveData<String> get() = _timePlayed

    private val _timeLeft = MutableLiveData<String>()
    val timeLeft: LiveData<String> get() = _timeLeft

    /**
     * Progress is the bookmark or live-airing fraction, scaled by Constants.TOTAL_PERCENT.
     */
    private val _progress = MutableLiveData<Int>()
    val progress: LiveData<Int> get() = _progress

    /**
     * Text of the form "H h M min " or "M min", built only for purchased content by
     * setPriceLabelRentDock.
     */
    private val _rentDueDate = MutableLiveData<String>()
    val rentDueDate: LiveData<String> get() = _rentDueDate

    /**
     * Only the Prime Video path writes this horizontal image URL.
     */
    private val _imageUrl = MutableLiveData<String>()
    val imageUrl: LiveData<String> get() = _imageUrl

    private val _coverImageUrl = MutableLiveData<String>()
    val coverImageUrl: LiveData<String> get() = _coverImageUrl

    /**
     * A fresh button model is built on each initDetail or Prime Video setup and posted
     * asynchronously.
     */
    private val _playButtonLiveData = MutableLiveData<DetailUtils.DipButtonModel>()
    val playButtonLiveData: LiveData<DetailUtils.DipButtonModel> get() = _playButtonLiveData

    private val _downloadButtonLiveData = MutableLiveData<DetailUtils.DipButtonModel>()
    val downloadButtonLiveData: LiveData<DetailUtils.DipButtonModel> get() = _downloadButtonLiveData

    /**
     * initVod sets it from isDownloadAllowedAndEnabled, then forces it to true for any non Disney
     * group content.
     */
    private val _isDownloadButtonEnable = MutableLiveData<Boolean>()
    val isDownloadButtonEnable: LiveData<Boolean> get() = _isDownloadButtonEnable

    /**
     * Set by requestToken and updateTokenUrl. loadPackModelInfo reads its url and status.
     */
    private val _renewedTokenLiveData = MutableLiveData<PackRequestTokenModel>()
    val renewedTokenLiveData: LiveData<PackRequestTokenModel> get() = _renewedTokenLiveData

    /**
     * An offer is published only after getOfferDisney has matched it to a configured pack.
     * loadPackModelInfo needs it to be present.
     */
    private val _offerModelLiveData = MutableLiveData<PackOfferModel>()
    val offerModelLiveData: LiveData<PackOfferModel> get() = _offerModelLiveData

    /**
     * Receives short error code strings from the Disney pack flows.
     */
    private val _errorLiveData = MutableLiveData<String>()
    val errorLiveData: LiveData<String> get() = _errorLiveData

    /**
     * Filled by loadPackModelInfo or loadNewPackModelInfo with the configured pack entry matching
     * an offer or a given pack.
     */
    private val _packModelLiveData = MutableLiveData<PackModel>()
    val packModelLiveData: LiveData<PackModel> get() = _packModelLiveData

    val contentModel: LiveData<ContentModel>
        get() = _contentModelLiveData

    val getOfferData: LiveData<PacksSubscriptionUseCaseResult>
        get() = _getOfferData

    /**
     * Receives the full Prime Video item after its fields have been spread over the other
     * LiveData.
     */
    private val _primeVideoMetadata = MutableLiveData<SustainableContentModel>()
    val primeVideoMetadata: LiveData<SustainableContentModel>
        get() = _primeVideoMetadata

    /**
     * Wraps the action to run once the user passes the parental control prompt.
     * onRelatedContentClicked uses it to grant temporary access and then navigate.
     */
    data class ShowParentalControl(val onParentalControlGranted: () -> Unit)

    /**
     * Nullable so the screen can clear it through onGoToRelatedDIPCompleted after navigating. This
     * keeps an old value from triggering navigation again.
     */
    private val _goToRelatedDIP = MutableLiveData<Content?>()
    val goToRelatedDIP: LiveData<Content?>
        get() = _goToRelatedDIP

    /**
     * Nullable so onParentalControlShown can clear it once the prompt has been displayed.
     */
    private val _showParentalControl = MutableLiveData<ShowParentalControl?>()
    val showParentalControl: LiveData<ShowParentalControl?>
        get() = _showParentalControl

    /**
     * A missing or non-numeric trailer id arrives here as 0, which yields false.
     */
    private fun setHasTrailer(trailerId: Int) {
        _hasTrailer.value = trailerId > 0
    }

    /**
     * Each item is re-derived with the new parental control. If no related list was set yet, the
     * result is an empty list rather than null.
     */
    private fun updateRelatedContentsOnParentalControlChange(parentalControl: ParentalControl) {
        val updatedRelatedContents = mutableListOf<StripeItem>()
        _relatedContentsLiveData.value?.forEach {
            updatedRelatedContents.add(it.onParentalControlUpdated(parentalControl))
        }
        _relatedContentsLiveData.value = updatedRelatedContents
    }

    /**
     * The observer is kept in a field so that onCleared can remove the same instance it
     * registered.
     */
    private val parentalControlObserver: Observer<ParentalControl> =
        Observer { updateRelatedContentsOnParentalControlChange(it) }

    /**
     * Registering in init means parental control updates are tracked for the whole life of the
     * ViewModel.
     */
    init {
        setupParentalControlObserver()
    }

    /**
     * observeForever is not tied to a lifecycle, so without this removal the repository LiveData
     * would keep calling into a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        parentalControlRepository.getParentalControl().removeObserver(parentalControlObserver)
    }

    private fun setupParentalControlObserver() {
        // observeForever immediately delivers the current value if one is set. That can run the
        // update at construction and publish an empty related list.
        parentalControlRepository.getParentalControl().observeForever(parentalControlObserver)
    }

    /**
     * A Prime Video extra takes priority over id and type. When contentId or contentType is
     * missing, an empty string is passed on instead.
     */
    fun fetchContentFromArgs() {
        val primeVideoContent = getPrimeVideoContent()

        if (primeVideoContent != null) {
            setupWithPrimeVideo(primeVideoContent)
        } else {
            val contentId = getContentId() ?: ""
            val contentType = getContentType() ?: ""
            fetchContent(contentId, contentType)
        }
    }

    /**
     * The comparison is with the lowercase "trailer", so only exactly that type skips the Loading
     * state. Each fetch gets a fresh ContentStatesModel, which loadContent fills and passes on.
     */
    fun fetchContent(id: String, type: String) {
        val detailContent = DetailUtils.ContentStatesModel()
        if (type != "TRAILER".lowercase()) _uiState.value = Loading

        viewModelScope.launch {
            loadContent(type, id, detailContent)
        }
    }

    /**
     * Images are resolved on the model before it is published, so observers see it with the image
     * URLs already set. Related items are mapped in a coroutine while initDetail runs straight
     * away without waiting for them.
     */
    internal fun setUpWithDetailModel(
        detailModel: DetailModel,
        detailContent: DetailUtils.ContentStatesModel
    ) {
        setCoverImgUrl(detailModel.item)
        setLandscapeImg(detailModel.item)
        _contentModelLiveData.value = detailModel.item

        // Reads back the model just assigned; TV channels get no related contents.
        if (!_contentModelLiveData.value!!.isTvChannel) {
            viewModelScope.launch {
                val relatedContents = mapRelatedContent(detailModel.related.contents)
                _relatedContentsLiveData.value = relatedContents
            }
        }

        initDetail(_contentModelLiveData.value!!, detailContent)
    }

    /**
     * The published model is the episode. Its title is replaced by the series title, while the
     * episode number and name go into formattedSerieTitle through buildSeriesTitle. The cover
     * image comes from the parent series images when there are any.
     */
    internal fun setUpWithSerieModel(
        serieModel: SerieModel,
        detailContent: DetailUtils.ContentStatesModel
    ) {
        buildSeriesTitle(serieModel.episode)
        setCoverImgUrl(
            serieModel.episode,
            parentImage = serieModel.seasons.parent.images
        )
        setLandscapeImg(serieModel.episode)
        serieModel.episode.title = serieModel.seasons.parent.title
        serieModel.episode.isVodSeries = true
        detailContent.isSeries = true
        _contentModelLiveData.value = serieModel.episode

        if (!_contentModelLiveData.value!!.isTvChannel) {
            viewModelScope.launch {
                val relatedContents = mapRelatedContent(serieModel.related.contents)
                _relatedContentsLiveData.value = relatedContents
            }
        }
        initDetail(_contentModelLiveData.value!!, detailContent)
    }

    /**
     * Parental control is read once and applied to every item. Items whose type ContentFactory
     * rejects are logged and dropped, so the result can be shorter than the input.
     */
    private suspend fun mapRelatedContent(contents: List<ContentModel>): List<StripeItem> {
        val mappedElements = mutableListOf<StripeItem>()
        val parentalControl = parentalControlRepository.getParentalControlAsync()

        contents.forEach { contentModel ->
            try {
                mappedElements.add(ContentFactory.create(contentModel, parentalControl))
            } catch (e: ContentFactory.UnknownTypeException) {
                Log.e(this.toString(), e.toString())
            }
        }

        return mappedElements
    }

    /**
     * Analytics are logged before navigating. Restricted items go through the parental control
     * prompt, whose callback grants temporary access and then sets the navigation target; other
     * items navigate directly.
     */
    fun onRelatedContentClicked(content: Content) {
        onRelatedContentClickedAnalytics(content)
        if (content.isRestricted)
            // Inside the callback the navigation value is set right after the access change is
            // launched, without waiting for it to finish.
            _showParentalControl.value = ShowParentalControl {
                grantTemporalAccess()
                _goToRelatedDIP.value = content
            }
        else
            _goToRelatedDIP.value = content
    }

    /**
     * Clearing the value after display keeps the prompt from reappearing when the LiveData is
     * observed again.
     */
    fun onParentalControlShown() {
        _showParentalControl.value = null
    }

    /**
     * Called by the screen after navigating so the same related item is not opened again.
     */
    fun onGoToRelatedDIPCompleted() {
        _goToRelatedDIP.value = null
    }

    private fun grantTemporalAccess(){
        viewModelScope.launch { parentalControlRepository.changeTemporalAccess(true) }
    }

    /**
     * X is the item's position in the current related list. For example, it is "-1" if the item is
     * not in the list and "null" if no list has been published.
     */
    private fun onRelatedContentClickedAnalytics(content: Content){
        var contentIndex: Int?
        val relatedContents = relatedContentsLiveData.value
        contentIndex = relatedContents?.indexOf(content)

        Analytics.logEvent(
            "DIP",
            Pair("Name_Section", "DIP"),
            Pair("Action", "Select_content"),
            Pair("X", contentIndex.toString()),
            Pair("Y", "0"),
            Pair("Title", content.title()),
            Pair("Stripe_type", content.type()),
            Pair("Stripe_name", "También podría gustarte")
        )
    }

    /**
     * A fresh play button model is passed to initTvChannel or initVod, which may change its icon,
     * text or visibility. Only after that is it posted. Content states and metadata are published
     * next, and the ExecutePendingBindings event is sent last.
     */
    internal fun initDetail(
        contentModel: ContentModel,
        detailContent: DetailUtils.ContentStatesModel
    ) {
        val playButtonModel = DetailUtils.DipButtonModel(
            R.drawable.ic_play_green_36dp,
            R.string.play,
            true
        )
        _uiState.value = HasData
        // The trailer id is a string; "0", empty or non-numeric values turn into 0 and so no
        // trailer.
        setHasTrailer(contentModel.trailerId.toIntOrNull() ?: 0)
        if (contentModel.isTvChannel) {
            detailContent.isTvChannel = true
            initTvChannel(contentModel, detailContent, playButtonModel)
        } else {
            detailContent.isTvChannel = false
            initVod(contentModel, detailContent, playButtonModel)
        }
        setMetadata(contentModel, detailContent.isTvChannel)
        _contentStates.value = detailContent
        _playButtonLiveData.postValue(playButtonModel)
        detailEventLiveData.value = Event(DetailUtils.DetailEvents(DetailUtils.DetailActions.ExecutePendingBindings))
    }

    /**
     * The download record is looked up only when downloading is allowed and enabled. Content that
     * can be rented but is not yet bought gets the rent icon and label. Disney group content only
     * takes its play text from the configured pack. All other content forces the download button
     * on and also gets the rent price label and bookmark handling.
     */
    private fun initVod(
        contentModel: ContentModel,
        detailContent: DetailUtils.ContentStatesModel,
        playButtonModel: DetailUtils.DipButtonModel
    ) {
        if (contentModel.isDownloadAllowedAndEnabled) {
            getDownloadModel(contentModel)
        }
        if (contentModel.isRentAndNotPurchased) {
            playButtonModel.iconId = R.drawable.ic_rent
            playButtonModel.textId = R.string.rent_content_label
        }
        _isDownloadButtonEnable.value = contentModel.isDownloadAllowedAndEnabled

        if (contentModel.isDisneyGroup) {
            val pack = ConfigManager.getPackByTvnProvider(contentModel.tvnProvider)
            pack?.let {
                playButtonModel.text = pack.textPlayButton
            }
        } else {
            _isDownloadButtonEnable.value = true

            setPriceLabelRentDock(contentModel)
            setBookmarks(contentModel, detailContent, playButtonModel)
        }
    }

    /**
     * The cover comes from the content's DETAILS image unless parent images are given, in which
     * case the parent's DETAILS or S_DESC image is used. The scenic URL always comes from the
     * content's own S_DESC image at 720 by 720.
     */
    private fun setCoverImgUrl(contentModel: ContentModel, parentImage: List<ContentModel.Image> = listOf()) {
        var coverImage = getBestImage(contentModel.images, "DETAILS")
        val horizontalImage = getBestImage(contentModel.images, "S_DESC")

        if (parentImage.isNotEmpty())
            coverImage = getBestImage(parentImage, arrayOf("DETAILS", "S_DESC"))

        contentModel.imgScenicUrl = horizontalImage.getImageURL(720, 720)
        contentModel.imgCoverUrl = coverImage.coverImageURL
        _coverImageUrl.postValue(coverImage.coverImageURL)
    }

    private fun setLandscapeImg(contentModel: ContentModel) {
        contentModel.imgLandscapeUrl = contentModel.landscapeUrl
    }

    /**
     * A runtime of 0 is replaced with 1 so the progress division never divides by zero. For
     * example, with runtime 3600 and bookmark 900, the time left is 2700 and progress is 900 *
     * TOTAL_PERCENT / 3600, a quarter of TOTAL_PERCENT, truncated by integer division.
     */
    private fun setBookmarks(
        contentModel: ContentModel,
        detailContent: DetailUtils.ContentStatesModel,
        playButtonModel: DetailUtils.DipButtonModel
    ) {
        val bookmarkPosition = contentModel.bookmarkPosition
        val runtime = if (contentModel.runtime != 0) contentModel.runtime else 1
        val timeLeftCalculation = runtime - bookmarkPosition
        val timeLeft = Utils.compoundDuration(timeLeftCalculation)

        // The played and remaining texts are cleared first, so content without a usable bookmark
        // shows neither.
        _timePlayed.value = ""
        _timeLeft.value = ""

        // A bookmark counts only above 60 and only when the remaining time formats to a non-empty
        // text. The "continue" label is used only when the content is purchased.
        if (bookmarkPosition > 60 && timeLeft.isNotEmpty()) {
            if (contentModel.purchased) {
                playButtonModel.textId = R.string.continue_
                playButtonModel.iconId = R.drawable.ic_cta_continue
            }

            detailContent.hasBookmark = true
            _progress.value = (bookmarkPosition * Constants.TOTAL_PERCENT) / runtime
            _timePlayed.value = Utils.compoundDuration(bookmarkPosition)
            // A remaining time of exactly "1 min" uses the singular "Resta"; every other amount
            // uses "Restan".
            _timeLeft.value = if (timeLeft.trim() == "1 min") "Resta 1 min " else "Restan $timeLeft"
        } else {
            detailContent.hasBookmark = false
            // This publishes the states early; initDetail publishes the same instance again after
            // metadata.
            _contentStates.value = detailContent
        }
    }

    /**
     * ContentTime places the airing in the past, present or future. Past airings are playable only
     * with catch-up TV. Present airings get restart, nDVR, played and remaining times and
     * progress. Future airings hide the play button and may allow nDVR.
     */
    private fun initTvChannel(
        contentModel: ContentModel,
        detailContent: DetailUtils.ContentStatesModel,
        playButtonModel: DetailUtils.DipButtonModel
    ) {
        val contentTime = ContentTime(contentModel)
        val ndvrAllowed = contentModel.ndvrAllowed
        // For example, call sign "ABC" on channel 5 gives "ABC (5)".
        _channelTitle.value = "${contentModel.tvChannel.callSign} (${contentModel.tvChannel.number})"
        detailContent.urlChannelLogo = getBestImage(contentModel.tvChannel.images, "CH_LOGO").getImageURL()
        detailContent.isSeries = contentModel.seriesId.isNotEmpty()
        detailContent.contentTime = contentTime.moment
        when (contentTime.moment) {
            ContentTime.Moment.PAST -> {
                playButtonModel.isVisible = contentModel.catchupTv
                Analytics.logScreenViewEvent("DIPFragment", "DIP_Catchup")
            }
            ContentTime.Moment.PRESENT -> {
                if (ndvrAllowed) detailContent.isNdvrAllowed = true
                Analytics.logScreenViewEvent("DIPFragment", "DIP_LiveTV")
                detailContent.hasRestart = contentModel.restartTV
                // runtimePercent is truncated to an Int before multiplying. So an airing at 40.7
                // percent with duration 3000 computes 40 * 3000 / TOTAL_PERCENT as the played
                // part, and the rest of the duration as remaining.
                val timePlayedCalculation =
                    (contentTime.runtimePercent.toInt() * contentModel.duration) / Constants.TOTAL_PERCENT
                _timePlayed.value = Utils.compoundDuration(timePlayedCalculation)
                val timeLeftCalculation = contentModel.duration - timePlayedCalculation
                val timeLeft = Utils.compoundDuration(timeLeftCalculation)
                _timeLeft.value = if (timeLeft.trim() == "1 min") "Resta 1 min " else "Restan $timeLeft"
                _progress.value = contentTime.runtimePercent.toInt()
            }
            ContentTime.Moment.FUTURE -> {
                playButtonModel.isVisible = false
                if (ndvrAllowed) detailContent.isNdvrAllowed = true
            }
        }
    }

    /**
     * Builds a new metadata model on every call. Series titles are formatted here as well, so a
     * later checkBookmark or updateRentStatus rebuilds them.
     */
    private fun setMetadata(contentModel: ContentModel, isTvChannel: Boolean) {
        val metadata = DetailUtils.DetailMetadataModel()
        val year = contentModel.releasedYear.toIntOrNull() ?: 0

        if (year > 0) {
            _hasYear.value = true
            metadata.year = year.toString()
        }

        if (contentModel.seriesId.isNotEmpty()) {
            buildSeriesTitle(contentModel)
            metadata.isSeries = true
            metadata.title = contentModel.formattedSerieTitle
            // This overrides the true set above. For example, season 0 with no episode title gives
            // an empty formatted title and isSeries ends false.
            metadata.isSeries = contentModel.formattedSerieTitle.isNotEmpty()
        }

        metadata.mainTitle = contentModel.title
        metadata.description =
            if (contentModel.description.isNotEmpty()) contentModel.description else contentModel.reducedDescription

        metadata.hd = contentModel.hd
        metadata.cc = contentModel.closedCaptioning

        // A duration of 0 falls back to runtime for the VOD duration text; channel airings show a
        // start to end time range instead.
        val duration = if (contentModel.duration == 0) contentModel.runtime else contentModel.duration

        val mappedRating = Utils.getMappedRating(contentModel.parentalLevel.rating)
        metadata.rating = mappedRating

        metadata.time = if (isTvChannel) {
            if (contentModel.startTime != 0L) {
                "${Utils.getDateTimeFormat(contentModel.startTime)} - ${Utils.getDateTimeFormat(contentModel.endTime)}"
            } else {
                ""
            }
        } else {
            Utils.compoundDuration(duration)
        }

        // The day text exists only when a start time is set; otherwise it is empty.
        metadata.date = if (contentModel.startTime != 0L) {
            Utils.getFormattedDay(contentModel.startTime)!!
        } else {
            ""
        }

        _metadata.value = metadata
    }

    /**
     * With season 2, episode 5 and episode title "Pilot" this gives "T2:E5 ・ Pilot". With season 0
     * it gives "・ Pilot", and with no episode title it gives "T2:E5 ".
     */
    private fun buildSeriesTitle(contentModel: ContentModel) {
        var formattedSerieTitle = if (contentModel.seasonNumber > 0 && contentModel.episodeNumber > 0) {
            "T${contentModel.seasonNumber}:E${contentModel.episodeNumber} "
        } else {
            ""
        }

        formattedSerieTitle = if (contentModel.episodeTitle.isNotEmpty()) {
            "$formattedSerieTitle・ ${contentModel.episodeTitle}"
        } else {
            formattedSerieTitle
        }

        contentModel.formattedSerieTitle = formattedSerieTitle
    }

    /**
     * The screen handles the restart; this method only emits the event.
     */
    fun clickedRestartTv() {
        detailEventLiveData.value = Event(DetailUtils.DetailEvents(DetailUtils.DetailActions.StartRestartTv))
    }

    /**
     * A known download status opens the matching download menu state. No record, or any other
     * status, sends the user through the purchase flow with DOWNLOAD_CHECK.
     */
    fun clickedDownloads() {
        when (downloadModelLiveData.value?.status) {
            DownloadStatus.DOWNLOADED -> {
                detailEventLiveData.value = Event(DetailUtils.DetailEvents(DetailUtils.DetailActions.ClickedDownload, StatusContent.DOWNLOADED))
            }
            DownloadStatus.PENDING -> {
                detailEventLiveData.value = Event(DetailUtils.DetailEvents(DetailUtils.DetailActions.ClickedDownload, StatusContent.PENDING))
            }
            DownloadStatus.DOWNLOADING -> {
                detailEventLiveData.value = Event(DetailUtils.DetailEvents(DetailUtils.DetailActions.ClickedDownload, StatusContent.DOWNLOADING))
            }
            DownloadStatus.PAUSED -> {
                detailEventLiveData.value = Event(DetailUtils.DetailEvents(DetailUtils.DetailActions.ClickedDownload, StatusContent.PAUSED))
            }
            else -> {
                startPurchaseDetail(DetailUtils.PurchaseActions.DOWNLOAD_CHECK)
            }
        }
    }

    /**
     * Only the exact genre string "360" counts.
     */
    internal fun isVr(contentModel: ContentModel): Boolean {
        return contentModel.genre == "360"
    }

    /**
     * The checks run in order: rentable but unbought content starts the rent purchase first, then
     * a positive channel number means live playback, and everything else goes through the VOD
     * purchase flow.
     */
    fun clickedPlayButton(contentModel: ContentModel) {
        val isLive = contentModel.tvChannel.number > 0
        when {
            contentModel.isRentAndNotPurchased -> {
                detailEventLiveData.value = Event(DetailUtils.DetailEvents(DetailUtils.DetailActions.StartRentPurchase))
            }
            isLive -> {
                detailEventLiveData.value = Event(DetailUtils.DetailEvents(DetailUtils.DetailActions.StartLivePlayback))
            }

            else -> {
                startPurchaseDetail(DetailUtils.PurchaseActions.VOD_PURCHASE)
            }
        }
    }

    /**
     * Does nothing until a content model is loaded. The model is captured at call time and handed
     * to runPurchaseDetail in a coroutine.
     */
    fun startPurchaseDetail(action: DetailUtils.PurchaseActions) {
        val contentModel = _contentModelLiveData.value ?: return

        viewModelScope.launch {
            runPurchaseDetail(contentModel, action)
        }
    }

    internal fun updateRentStatus() {
        viewModelScope.launch {
            val calendar = Calendar.getInstance()
            // The new due date is the server's current time plus 2 days, not the device clock.
            // Without a body nothing is updated. The current content states must be non-null.
            calendar.timeInMillis = ApiRunner.helloService.now().body() ?: return@launch
            // Adds two calendar days to the server time.
            calendar.add(Calendar.DATE, 2)

            // The new due date is written to the download record in a separate coroutine. The
            // detail is then rebuilt from the stored content states, and the same model is posted
            // again so observers refresh.
            val contentModel = _contentModelLiveData.value!!
            changeDueDateDownloadModel(contentModel.id, calendar.timeInMillis)
            initDetail(contentModel, contentStates.value!!)

            _contentModelLiveData.postValue(contentModel)
        }
    }

    /**
     * Only purchased content gets a label. When there are hours, minutes are taken modulo 60: for
     * example, 150 total minutes show 30 after the hour part. Without hours, only the total
     * minutes are shown.
     */
    private fun setPriceLabelRentDock(contentModel: ContentModel) {
        if (contentModel.purchased) {

            val diff = when {
                contentModel.dueDate > 0 -> Utils.getTimeFormat(
                    TimeFormat.InputType.TIMESTAMP,
                    contentModel.dueDate
                )
                // Fallback duration when there is no due date
                else -> Utils.getTimeFormat(TimeFormat.InputType.MILLISECONDS, 172740000L)
            }

            val diffFormatted = when {
                diff.toHours().convertedTime > 0 -> {
                    val hours = diff.convertedTime
                    val minutes = diff.toMinutes().convertedTime.toInt() % 60
                    "$hours h $minutes min "
                }
                else -> "${diff.toMinutes().convertedTime} min"
            }
            _rentDueDate.value = diffFormatted
        }
    }

    /**
     * The JSON body carries the content type, upper-cased with Locale.ROOT so device language does
     * not change it, and the resourceId. The current isFavorite flag decides whether to remove or
     * add.
     */
    fun checkFav() {
        val content = _contentModelLiveData.value
        val type = content?.type?.uppercase(Locale.ROOT)
        val body = """{"label": "$type","content": "${content?.resourceId}"}"""
        val requestBody = body.toRequestBody("application/json".toMediaTypeOrNull())
        if (content!!.isFavorite) {
            delFav(requestBody)
        } else {
            addFav(requestBody)
        }
    }

    /**
     * Only a HasData result updates state. The same model is reassigned so observers see the flag
     * change, then AddFav is emitted and My List is told that it changed. Error and Loading
     * results leave everything as it was.
     */
    private fun addFav(requestBody: RequestBody) {
        viewModelScope.launch {
            val model = repositoryContent.addFav(requestBody)
            when (model.uiState) {
                HasData -> {
                    val content = _contentModelLiveData.value
                    content?.isFavorite = true
                    _contentModelLiveData.value = content
                    detailEventLiveData.value =
                        Event(DetailUtils.DetailEvents(DetailUtils.DetailActions.AddFav))
                    myListChangesDataSource.myListVODChanged()
                }
                ErrorState, Loading -> {
                }
            }
        }
    }

    /**
     * Mirrors addFav: on HasData the flag is cleared, DeleteFav is emitted and My List is told
     * that it changed; other results change nothing.
     */
    private fun delFav(requestBody: RequestBody) {
        viewModelScope.launch {
            val model = repositoryContent.delFav(requestBody)
            when (model.uiState) {
                HasData -> {
                    val content = _contentModelLiveData.value
                    content?.isFavorite = false
                    _contentModelLiveData.value = content
                    detailEventLiveData.value =
                        Event(DetailUtils.DetailEvents(DetailUtils.DetailActions.DeleteFav))
                    myListChangesDataSource.myListVODChanged()
                }
                ErrorState, Loading -> {
                }
            }
        }
    }

    /**
     * Applies a position reported by the player only when it belongs to the displayed content.
     * initDetail then recomputes bookmark texts and buttons; without stored content states, only
     * the position is updated.
     */
    fun checkBookmark(idFromPlayer: String, positionFromPlayer: Int) {
        val contentModel = _contentModelLiveData.value

        if (contentModel != null && contentModel.id == idFromPlayer) {
            contentModel.bookmarkPosition = positionFromPlayer
            val detailContent = contentStates.value
            if (detailContent != null) {
                initDetail(contentModel, detailContent)
            }
        }
    }

    /**
     * The account id comes from the stored login, and a non-numeric id becomes 0. When no record
     * is found, the download button model is left as it was.
     */
    private fun getDownloadModel(contentModel: ContentModel) {
        viewModelScope.launch {
            val model = downloadRepository.findByIdAndAccountIdAsync(
                contentModel.id,
                Store.storedLoginModelOrDefault.lastSelectedAccount.id.toIntOrNull() ?: 0
            )
            if (model != null) {
                updateDownloadStatus(model)
            }
        }
    }

    /**
     * The button starts as the plain download button. DOWNLOADING keeps the download icon and
     * changes only the text, and a null model stays plain. The model is published even when it is
     * null, which makes clickedDownloads fall back to the purchase flow.
     */
    fun updateDownloadStatus(downloadModel: DownloadModel?) {
        val dipButtonModel = DetailUtils.DipButtonModel(R.drawable.ic_download, R.string.download, true)
        downloadModel?.let {
            when (downloadModel.status) {
                DownloadStatus.DOWNLOADED -> {
                    dipButtonModel.iconId = R.drawable.ic_sync_go_descargado
                    dipButtonModel.textId = R.string.downloaded
                }
                DownloadStatus.PENDING -> {
                    dipButtonModel.iconId = R.drawable.ic_pending
                    dipButtonModel.textId = R.string.pending
                }
                DownloadStatus.DOWNLOADING -> {
                    dipButtonModel.textId = R.string.downloading
                }
                DownloadStatus.PAUSED -> {
                    dipButtonModel.iconId = R.drawable.ic_pause_64dp
                    dipButtonModel.textId = R.string.pause
                }
                else -> {
                    dipButtonModel.iconId = R.drawable.ic_download
                    dipButtonModel.textId = R.string.download
                }
            }
        } ?: run {
            dipButtonModel.iconId = R.drawable.ic_download
            dipButtonModel.textId = R.string.download
        }
        _downloadButtonLiveData.value = dipButtonModel
        this._downloadModelLiveData.value = downloadModel
    }

    /**
     * The content source flow is collected by DownloadContentSourceCollector, which receives this
     * ViewModel.
     */
    internal fun downloadContentSource(contentModel: ContentModel) {
        viewModelScope.launch {
            getContentSourceUseCase(contentModel.resourceId, contentModel.contentType)
                .collect(DownloadContentSourceCollector<Unit>(this@DetailViewModel))
        }
    }

    private fun changeDueDateDownloadModel(id: String, timeInMillis: Long) {
        viewModelScope.launch {
            downloadRepository.changeDueDateById(id, timeInMillis)
        }
    }

    /**
     * With NEW_OTT_ENDPOINT on, the request goes to the packs use case and this method returns.
     * Otherwise an offer is published only if its status matches a configured pack name in upper
     * case and that pack is named "Disney+" or "Star+" or its container mentions "Disney+". Every
     * other case posts "A800".
     */
    fun getOfferDisney(id: String, type: String, packId: String) {
        viewModelScope.launch {
            if (ConfigManager.isFeatureFlagEnabled("NEW_OTT_ENDPOINT")){
                fetchDisneyGroupPacks(packId)
                return@launch
            }
            val offer = getOffer()
            offer?.let { response ->
                if (response.status.isBlank() || response.token.isBlank()) {
                    _errorLiveData.postValue("A800")
                    return@launch
                }
                val disneyPack =
                    ConfigManager.config.packs?.find { pack -> pack.name?.uppercase() == response.status }
                if (disneyPack == null) {
                    _errorLiveData.postValue("A800")
                } else {
                    if (disneyPack.name == "Disney+" || disneyPack.name == "Star+") {
                        _offerModelLiveData.postValue(offer)
                    } else {
                        val isDisneyPack = disneyPack.packContainer?.contains("Disney+") ?: false
                        if (isDisneyPack) {
                            _offerModelLiveData.postValue(offer)
                        } else {
                            _errorLiveData.postValue("A800")
                        }
                    }
                }
            } ?: run {
                _errorLiveData.postValue("A800")
            }
        }
    }

    /**
     * Results come back through getOfferData. Missing content gives an empty content id and type.
     */
    private fun fetchDisneyGroupPacks(packId: String) {
        packsSubscriptionUseCase.execute(
            PacksSubscriptionUseCaseParams.ParametersOttServices(
                scope = viewModelScope,
                dispatcher = Dispatchers.IO,
                email = Store.getString("email"),
                packId = packId,
                contentId = _contentModelLiveData.value?.resourceId ?: "",
                contentType = _contentModelLiveData.value?.contentType ?: "",
            )
        )
    }

    /**
     * A failed lookup posts nothing, so renewedUrlLiveData keeps its previous value.
     */
    fun setUrl(id: String, type: String) {
        viewModelScope.launch {
            val urlPlayback = getContentSourceUrl(id, type)
            urlPlayback?.let { _renewedUrlLiveData.postValue(it) }
        }
    }

    /**
     * Only a successful, valid token is published. A LINKED token first gets a playback URL
     * through updateTokenUrl, which posts the token or "A807", and is then posted again. Network
     * errors post "A807", and other results are ignored.
     */
    fun requestToken(id: String, type: String, disneyCredentialsToken: String) {
        viewModelScope.launch {
            when (val response = disneyPacksRepository.disneyPacksRequestToken(disneyCredentialsToken)) {
                is NetResult.Success -> {
                    response.data?.let { requestToken ->
                        if (requestToken.isValidModel()) {
                            if (requestToken.status == "LINKED") {
                                val urlPlayback = getContentSourceUrl(id, type)
                                updateTokenUrl(requestToken, urlPlayback)
                            }
                            _renewedTokenLiveData.postValue(requestToken)
                        }
                    }
                }
                is NetResult.Error -> _errorLiveData.postValue("A807")
                else -> {
                }
            }
        }
    }

    /**
     * Sets the URL on the token and publishes it; without a URL, "A807" is posted instead.
     */
    private fun updateTokenUrl(requestToken: PackRequestTokenModel, url: String?) {
        url?.let {
            requestToken.url = it
            _renewedTokenLiveData.postValue(requestToken)
        } ?: _errorLiveData.postValue("A807")
    }

    /**
     * Only the first value the use case emits is used. It is folded by the two mappers into a URL
     * or null.
     */
    private suspend fun getContentSourceUrl(id: String, type: String): String? =
        getContentSourceUseCase(id, type).first().fold(
            ContentSourceUrlMapper,
            ContentSourceUrlErrorMapper
        )

    /**
     * Without a stored email no request is made. A successful response with a blank token, or any
     * other result, yields null.
     */
    private suspend fun getOffer(): PackOfferModel? {
        if (Store.getString("email").isEmpty()) return null

        return when (val response =
            disneyPacksRepository.disneyPacksGetOffer(Store.getString("email"), true)) {
            is NetResult.Success -> (response.data)?.run { if (token.isNotBlank()) this else null }
            else -> null
        }
    }

    /**
     * Needs an offer from getOfferDisney. The configured pack whose upper-case name equals the
     * offer status takes the offer token and any renewed URL. Its status comes from the last
     * token: LINKED, UNLINKED, or REQUEST_TOKEN_ERROR when there is no token or the status is
     * unknown.
     */
    fun loadPackModelInfo() {
        val pack = _offerModelLiveData.value ?: return
        val packModel = getPacksInformation().find {
            it.name.uppercase() == pack.status
        }

        packModel?.let {
            packModel.token = pack.token
            _renewedTokenLiveData.value?.url?.let {
                packModel.url = it
            }
            packModel.packStatus = when (_renewedTokenLiveData.value?.status) {
                "LINKED" -> PackStatus.LINKED
                "UNLINKED" -> PackStatus.UNLINKED
                else -> PackStatus.REQUEST_TOKEN_ERROR
            }
            _packModelLiveData.postValue(packModel)
        }
    }

    /**
     * The name match ignores case. Token and URL are copied from the given pack, and any status
     * other than LINKED or UNLINKED becomes GET_OFFER_ERROR.
     */
    fun loadNewPackModelInfo(pack: PackModel) {
        val packModel = getPacksInformation().find { it.name.equals(pack.name, true) }

        packModel?.let {
            packModel.token = pack.token
            packModel.url = pack.url
            packModel.packStatus = when (pack.packStatus) {
                PackStatus.LINKED -> PackStatus.LINKED
                PackStatus.UNLINKED -> PackStatus.UNLINKED
                else -> PackStatus.GET_OFFER_ERROR
            }
            _packModelLiveData.postValue(packModel)
        }
    }

    /**
     * Builds the screen without a fetch: the images, metadata, play button text and an empty
     * ContentStatesModel all come from the Prime Video item. The runtime is in minutes and is
     * converted to seconds before formatting.
     */
    private fun setupWithPrimeVideo(primeVideo: SustainableContentModel) {
        _uiState.value = HasData
        _imageUrl.postValue(getFirstHorizontalImage(primeVideo.images)?.imageUrl ?: "")
        _coverImageUrl.postValue(getFirstVerticalImage(primeVideo.images)?.imageUrl ?: "")
        val metadata = DetailUtils.DetailMetadataModel()
        metadata.title = primeVideo.title.default
        metadata.mainTitle = primeVideo.title.default
        metadata.description = primeVideo.description
        val mappedRating = Utils.getMappedRating(primeVideo.parentalLevel.rating)
        metadata.rating = mappedRating
        metadata.time = Utils.compoundDuration(minutesToSeconds(primeVideo.runtime).toInt())
        _metadata.postValue(metadata)

        val year = primeVideo.releasedYear.toIntOrNull()
        // A missing or non-numeric year leaves hasYear false and the year empty.
        year?.let {
            if (year > 0) {
                _hasYear.value = true
                metadata.year = year.toString()
            }
        }

        val playButtonModel = DetailUtils.DipButtonModel(
            R.drawable.ic_play_green_36dp,
            R.string.play,
            true
        )
        playButtonModel.textId = R.string.dip_prime_video_play_text
        _playButtonLiveData.postValue(playButtonModel)

        _contentStates.postValue(DetailUtils.ContentStatesModel())

        _primeVideoMetadata.postValue(primeVideo)
    }

    /**
     * Returns null when the key is absent; fetchContentFromArgs then uses an empty id.
     */
    fun getContentId(): String? {
        return if (arguments.containsKey("contentId")) {
            arguments.getString("contentId")
        } else null
    }

    fun getContentType(): String? {
        return if (arguments.containsKey("contentType")) {
            arguments.getString("contentType")
        } else null
    }

    /**
     * Present only when the screen was opened for a Prime Video item; fetchContentFromArgs then
     * skips the network fetch.
     */
    private fun getPrimeVideoContent(): SustainableContentModel? {
        return if (arguments.containsKey("PRIME_VIDEO_EXTRA")) {
            arguments.getParcelable("PRIME_VIDEO_EXTRA")
        } else null
    }

    /**
     * An absent key means the screen was not opened from a deeplink.
     */
    fun isDeeplink(): Boolean {
        return if (arguments.containsKey("IS_DEEPLINK_EXTRA")) {
            arguments.getBoolean("IS_DEEPLINK_EXTRA")
        } else false
    }

    /**
     * runStartContent runs in viewModelScope and receives the callback, which takes a content id.
     */
    fun startContent(action: (id: String) -> Unit) {
        viewModelScope.launch {
            runStartContent(action)
        }
    }
}

/*
 * Reads one result from the core's content source flow for the content id and type, and turns it
 * into a GetPlayDataState. On success it stores the content source timestamp and converts the core
 * value to the app's ContentSourceModel. On failure, errorStateOf maps the PRM status code,
 * compared as a string, to a PlayErrorState. For example, "465" becomes A2004_ERROR, and any
 * unlisted code such as "404" falls through to A2000_ERROR.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.usecase.SendRedShiftLogUseCase
import ar.com.midarix.attv.android.myminerva.dip.viewModel.uiState.PlayErrorState
import ar.com.midarix.attv.android.myminerva.models.ContentSourceModel
import ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase.StoreContentSourceTimeStampUseCase
import ar.com.midarix.attv.android.myminerva.repository.PRMRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.domain.useCases.GetDetailModelUseCase
import ar.com.valrorel.domain.usecase.GetContentSourceUseCase
import ar.com.valrorel.domain.usecase.PurchaseContentUseCase
import ar.com.valrorel.playback.player.domain.usecase.GetPlayerErrorCodeUseCase
import ar.com.valrorel.playback.player.domain.usecase.analytics.youbora.usecase.YouboraFatalErrorUseCase
import ar.com.valrorel.prm.domain.useCase.SaveLastContentSourceDataUseCase
import kotlinx.coroutines.flow.first

/**
 * The play data of a content: its PRM content source (address, protocol, DRM). A refusal comes
 * back as the player's error state for the PRM's status.
 */
class GetContentPlayDataUseCase(
    private val prmRepository: PRMRepository,
    private val saveLastContentSourceDataUseCase: SaveLastContentSourceDataUseCase,
    private val storeContentSourceTimeStamp: StoreContentSourceTimeStampUseCase,
    private val sendRedShiftLogUseCase: SendRedShiftLogUseCase,
    private val youboraFatalErrorUseCase: YouboraFatalErrorUseCase,
    private val getContentSourceUseCase: GetContentSourceUseCase,
    private val getDetailModelUseCase: GetDetailModelUseCase,
    private val getPlayerErrorCodeUseCase: GetPlayerErrorCodeUseCase,
    private val purchaseContentUseCase: PurchaseContentUseCase,
) {
    /**
     * These are the two outcomes callers branch on. Error already holds the player state to show,
     * so callers never read the raw PRM status themselves.
     */
    sealed class GetPlayDataState {
        data class Success(val contentSourceModel: ContentSourceModel?) : GetPlayDataState()
        data class Error(val errorState: PlayErrorState) : GetPlayDataState()
    }

    /**
     * first() suspends until the flow emits once and then stops collecting, so any later emission
     * is ignored. A flow that completes without emitting makes first() throw
     * NoSuchElementException.
     */
    suspend operator fun invoke(
        contentId: String,
        contentType: String,
        isDownload: Boolean,
        isChromecastSession: Boolean,
        channelNumber: Int?,
    ): GetPlayDataState = when (val source = getContentSourceUseCase(contentId, contentType).first()) {
        is Either.Success -> {
            // The timestamp is stored only on the success path, before the model is built; a
            // failed lookup stores none.
            storeContentSourceTimeStamp()
            GetPlayDataState.Success(ContentSourceModel.toContentSourceModel(source.value))
        }
        is Either.Fail -> GetPlayDataState.Error(errorStateOf(source.value.statusCode))
    }

    /** The PRM's status as the player's error (the codes Player360Activity shows). */
    private fun errorStateOf(statusCode: String): PlayErrorState = when (statusCode) {
        "400" -> PlayErrorState.A2001_ERROR
        "401" -> PlayErrorState.A2002_ERROR
        "403" -> PlayErrorState.A2003_ERROR
        "465" -> PlayErrorState.A2004_ERROR
        "466" -> PlayErrorState.A2005_ERROR
        "500" -> PlayErrorState.A2006_ERROR
        else -> PlayErrorState.A2000_ERROR
    }
}

/*
 * Builds the content play-data use case over a PRM repository that answers only source lookups,
 * runs the emission use case for one scheduled programme, and checks the cast model on the
 * resulting player payload. The programme's id goes through getContentSource and comes back as the
 * source address. Its contentType is expected to reach the cast model's type for the URL source.
 * One dependency is read from Koin's global context, so that context has to be running when the
 * test starts, and tearDown stops it once the test ends.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.dip.model.CellLiveTv
import ar.com.midarix.attv.android.myminerva.dip.model.LiveTv
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.mylist.unused
import ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase.StoreContentSourceTimeStampUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetEmissionLiveTvPlayDataUseCase.GetEpisodePlayDataState
import ar.com.midarix.attv.android.myminerva.useCase.GetEmissionLiveTvPlayDataUseCase.PlayData
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.domain.useCases.GetDetailModelUseCase
import ar.com.valrorel.domain.usecase.GetContentSourceUseCase
import ar.com.valrorel.domain.usecase.PurchaseContentUseCase
import ar.com.valrorel.playback.player.domain.usecase.GetPlayerErrorCodeUseCase
import ar.com.valrorel.playback.player.domain.usecase.analytics.youbora.usecase.YouboraFatalErrorUseCase
import ar.com.valrorel.prm.domain.PrmRepository
import ar.com.valrorel.prm.domain.entity.ContentSource
import ar.com.valrorel.prm.domain.useCase.SaveLastContentSourceDataUseCase
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The play data of an emission of a live programme: the player's payload with its source and its cast model. */
@RunWith(RobolectricTestRunner::class)
class GetEmissionLiveTvPlayDataUseCaseTest {
    private val prm = object : PrmRepository by unused() {
        override fun getContentSource(contentType: String, contentId: String, useSdk: Boolean) =
            flowOf(Either.Success(ContentSource(contentId, "r1", "s1", "https://cdn.example/$contentId.mpd", "DASH", encryption = "")))
    }

    /**
     * Stopping Koin after each test keeps this run's global context from carrying into the next
     * test's application.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theCastModelNamesTheSourcesTypeNotItsAddress() {
        // Of these arguments, only the source lookup is wired to prm, so it decides the address
        // the cast model carries.
        val playData = GetContentPlayDataUseCase(
            unused(), SaveLastContentSourceDataUseCase(unused()), StoreContentSourceTimeStampUseCase(), GlobalContext.get().get(),
            YouboraFatalErrorUseCase(unused()), GetContentSourceUseCase(prm), GetDetailModelUseCase(unused()),
            GetPlayerErrorCodeUseCase(), PurchaseContentUseCase(unused())
        )
        // The id is what prm turns into the address, and contentType, not type, is what the second
        // assertion expects to reach the cast model.
        val programme = ContentModel(id = "102-100", type = "movie", contentType = "TV_SCHEDULE", channelId = "102")
        // The same ContentModel feeds both the LiveTv and the CellLiveTv arguments, so the two
        // agree on id, type and channel.
        val state = runBlocking { GetEmissionLiveTvPlayDataUseCase(playData)(LiveTv(programme), CellLiveTv(programme)) }
        // Each cast fails the test with a ClassCastException if the state is not a success or the
        // play data is not player data.
        val cast = ((state as GetEpisodePlayDataState.Success).playData as PlayData.PlayerData).playerPayload.contentModelCast
        assertEquals("https://cdn.example/102-100.mpd", cast.contentUrl)
        assertEquals("TV_SCHEDULE", cast.typeForUrlSource)
    }
}

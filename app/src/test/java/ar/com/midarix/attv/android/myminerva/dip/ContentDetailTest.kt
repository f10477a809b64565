/*
 * Each test signs in through the M11 client and builds IContentRepositoryImp over it, with new
 * caches and TestCore's platform and quiet logger. It then starts Koin with that repository and
 * the detail and program-info use cases. detail() chooses the IntentDip for a content type through
 * IntentDipFactory and blocks on its detail model. A test that signs in a second user calls
 * stopKoin first, because startKoin throws while a Koin application is running; WithStandIn stops
 * Koin again after each test.
 */
package ar.com.midarix.attv.android.myminerva.dip

import ar.com.midarix.attv.android.myminerva.TestCore
import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.service.factory.IntentDipFactory
import ar.com.midarix.attv.android.myminerva.dip.service.utils.ErrorState
import ar.com.midarix.attv.android.myminerva.dip.service.utils.HasData
import ar.com.midarix.attv.android.myminerva.models.DetailModel
import ar.com.midarix.attv.android.myminerva.models.SerieModel
import ar.com.valrorel.core.common.data.CommonDataRepositoryImpl
import ar.com.valrorel.core.content.data.IContentRepositoryImp
import ar.com.valrorel.core.content.data.local.CurrentContentCache
import ar.com.valrorel.core.content.data.local.NotPurchasedCache
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import ar.com.valrorel.core.content.domain.useCases.EvaluateContentExposureUseCase
import ar.com.valrorel.core.content.domain.useCases.GetDetailContentUseCase
import ar.com.valrorel.core.content.domain.useCases.GetProgramInfoUseCase
import ar.com.valrorel.core.content.domain.useCases.GetRelatedContentUseCase
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsInitializer
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.domain.useCases.GetCurrentContentUseCase
import ar.com.valrorel.core.content.domain.useCases.SetContentPurchaseUseCase
import ar.com.valrorel.core.content.domain.useCases.SetPurchaseProofUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A content's detail comes from the stand-in through the core (its address by id, the edge item,
 * its similars) as the detail screen asks for it: the item with the contents like it, a channel
 * with its landscape image, a rental bought only while in force with its due date, a title of the
 * plan granted with no charge, an unknown id as an error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentDetailTest : WithStandIn() {
    /** Signs the user in through the M11 client and starts the core's content definitions. */
    private fun signIn(user: String, password: String) = runBlocking {
        // Gives the multiplatform settings the application context that the no-argument Settings()
        // below relies on.
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
        val client = TestSignIn.client(server)
        TestSignIn.login(client, server, user, password)
        val platform = TestCore.m10
        val logger = TestCore.quietLogger
        // The client and the logger are shared by the repository and its SdkInterceptor, so detail
        // calls use the session logged in above.
        val repository = IContentRepositoryImp(
            client, CurrentContentCache(), NotPurchasedCache(), logger, SdkInterceptor(GetSdkUseCase(client), logger), platform
        )
        // startKoin, not loadKoinModules: under the plain Application of @Config no Koin is
        // running before this.
        startKoin {
            modules(module {
                single<IContentRepository> { repository }
                // factory builds a new use case for each get, all of them over the one repository
                // above.
                factory {
                    GetDetailContentUseCase(
                        repository, platform, CommonDataRepositoryImpl(Settings()),
                        GetRelatedContentUseCase(repository), EvaluateContentExposureUseCase()
                    )
                }
                factory { GetProgramInfoUseCase(repository, platform) }
            })
        }
    }

    /**
     * The type picks both the dip and the type sent with the id, vod by default and vod_series for
     * a series.
     */
    private fun detail(id: String, type: String = "vod") = runBlocking { IntentDipFactory().getIntentDip(type).getDetailModel(id, type) }

    @Test
    fun aMovieShowsWithTheContentsLikeIt() {
        signIn("ana@example.com", "flow1234")

        val result = detail("m101")

        assertEquals(HasData, result.uiState)
        val detail = result.data as DetailModel
        assertEquals("El último tren", detail.item.title)
        // Only the first five related titles are fixed; duplicates stay in the list, as Barrio
        // norte appears three times.
        assertEquals(listOf("La casa del lago", "Barrio norte", "Barrio norte", "Barrio norte", "Risas en la oficina"), detail.related.contents.take(5).map { it.title })
        // The content itself never appears among its related contents.
        assertFalse(detail.related.contents.any { it.id == "m101" })
    }

    @Test
    fun aChannelShowsWithTheLandscapeImageItsScenicViewLoads() {
        signIn("ana@example.com", "flow1234")
        // The channel is asked with the default vod type.
        assertTrue((detail("101").data as DetailModel).item.landscapeUrl.isNotEmpty())
    }

    @Test
    fun aRentalIsBoughtOnlyUntilItsDueDate() {
        signIn("ana@example.com", "flow1234")
        // For the default user the rental is not in force, so it counts as rentable and not
        // purchased.
        val expired = (detail("m104").data as DetailModel).item
        assertFalse(expired.purchased)
        assertTrue(expired.isRentAndNotPurchased)
        // Stops Koin so the next signIn can start it again for the other user.
        stopKoin()

        signIn("1155550000", "linea123")
        // The same content for the second user is a rental in force, carrying its due date.
        val inForce = (detail("m104").data as DetailModel).item
        assertTrue(inForce.purchased)
        assertEquals(4102444800000, inForce.dueDate)
        assertFalse(inForce.isRentAndNotPurchased)
    }

    /**
     * The purchase and proof use cases share one new CurrentContentCache; the test takes the first
     * result the use case's flow emits.
     */
    private fun rent(uri: String, price: Float) = runBlocking {
        val repository = GlobalContext.get().get<IContentRepository>()
        val cache = CurrentContentCache()
        SetContentPurchaseUseCase(repository, GetCurrentContentUseCase(cache), SetPurchaseProofUseCase(cache))
            .invoke(uri, price).subscribeAndroid().first()
    }

    @Test
    fun aRentIsChargedOnlyAsTheDataHoldsIt() {
        signIn("ana@example.com", "flow1234")
        val refused = rent("/content/m104", 99f)
        assertTrue(refused is Either.Fail)
        // A refused rent comes back as Either.Fail carrying a 402 status, not as an exception.
        assertEquals("402", (refused as Either.Fail).value.statusCode)
        // at price 0 (as Ver asks a title not rented): a title of the plan, with no rent offer, is granted; an offer is not
        assertTrue(rent("/content/m101", 0f) is Either.Success)
        assertEquals("402", (rent("/content/m105", 0f) as Either.Fail).value.statusCode)
        stopKoin()

        signIn("1155550000", "linea123")
        // The same content at the same price succeeds for the second user.
        val bought = rent("/content/m104", 99f)
        assertTrue(bought is Either.Success)
    }

    @Test
    fun aSeriesShowsTheEpisodeItSuggestsWithItsSeries() {
        signIn("ana@example.com", "flow1234")

        // vod_series makes the dip return a SerieModel, not a DetailModel.
        val result = detail("s20", "vod_series")

        assertEquals(HasData, result.uiState)
        val serie = result.data as SerieModel
        // The suggested episode is e201 from season 1, shown under its parent series.
        assertEquals("e201", serie.episode.id)
        assertEquals(1, serie.episode.seasonNumber)
        assertEquals("Barrio norte", serie.seasons.parent.title)
        assertTrue(serie.related.contents.isNotEmpty())
    }

    @Test
    fun anUnknownContentIsAnError() {
        signIn("ana@example.com", "flow1234")

        // An unknown id ends in ErrorState rather than an exception.
        assertEquals(ErrorState, detail("nada").uiState)
    }
}

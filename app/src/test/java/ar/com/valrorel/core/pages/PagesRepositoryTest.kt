/*
 * Each test signs a client in against server, builds a repository over it and reads sections and
 * stripe slots as Either values from the first flow emission. In the stripe test the page is
 * loaded first into the same repository and its result discarded, so the stripes are asked for
 * only after their page has been loaded.
 */
package ar.com.valrorel.core.pages

import ar.com.valrorel.core.common.data.CommonDataRepositoryImpl
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.domain.models.ISlotImplemented
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.ShowAllImplemented
import ar.com.valrorel.core.content.domain.models.StripeItemTargetImplemented
import ar.com.valrorel.core.content.domain.models.contentSlot.Channel
import ar.com.valrorel.core.content.domain.models.contentSlot.Movie
import ar.com.valrorel.core.pages.data.PagesRepositoryImpl
import ar.com.valrorel.core.pages.data.local.PagesCache
import ar.com.valrorel.core.pages.domain.models.DefaultStripe
import ar.com.valrorel.core.pages.domain.models.ViewMore
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import ar.com.midarix.attv.android.myminerva.TestCore
import ar.com.midarix.attv.android.myminerva.TestSignIn
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsInitializer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A page and its stripes come from the stand-in's pages and catalogue through the core's pages
 * repository: the page's stripes in page order with their names, a stripe's slots from its data
 * source's list, and an unknown page as a failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PagesRepositoryTest : WithStandIn() {
    /**
     * Lists every value of the three enums, so the repository is asked for every slot, target and
     * show-all kind the app declares.
     */
    private val implementations = Implementations(
        slots = ISlotImplemented.values().toList(),
        stripeItemTargets = StripeItemTargetImplemented.values().toList(),
        showAlls = ShowAllImplemented.values().toList(),
    )

    /**
     * Initialises Settings and signs the client in before building the repository; each call makes
     * a new repository with its own empty PagesCache.
     */
    private fun repository(): PagesRepositoryImpl = runBlocking {
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
        val client = TestSignIn.client(server)
        TestSignIn.login(client, server)
        PagesRepositoryImpl(
            TestCore.wrapped(client),
            SdkInterceptor(GetSdkUseCase(client), TestCore.quietLogger),
            TestCore.m10,
            PagesCache(),
            CommonDataRepositoryImpl(Settings()),
            TestCore.quietLog,
        )
    }

    @Test
    fun theHomePageListsItsStripesInOrder() = runBlocking {
        // Page "100" in language "es"; the other arguments are empty lists and false flags.
        val section = repository().getSection(emptyList(), "100", "es", false, false, emptyList(), implementations).first()

        val page = (section as Either.Success).value
        assertEquals("Inicio", page.title)
        // Every stripe is expected to be a DefaultStripe, with titles in the page's order.
        assertEquals(listOf("Destacados", "Películas", "Canales"), page.stripes.map { (it as DefaultStripe).title })
    }

    @Test
    fun aStripeShowsTheContentsOfItsList() = runBlocking {
        val repository = repository()
        repository.getSection(emptyList(), "100", "es", false, false, emptyList(), implementations).first()

        val movies = (repository.getStripeSlots("1002", false, "100", emptyList(), implementations).first() as Either.Success).value.slots
        val channels = (repository.getStripeSlots("1003", false, "100", emptyList(), implementations).first() as Either.Success).value.slots

        // Stripe "1002" holds five movies in list order and then a ViewMore as its last slot;
        // filterIsInstance drops that ViewMore before the ids are compared.
        assertEquals(listOf("m101", "m102", "m103", "m104", "m105"), movies.filterIsInstance<Movie>().map { it.id })
        assertTrue(movies.last() is ViewMore)
        // Stripe "1003" holds only channels, so every slot is cast to Channel.
        assertEquals(listOf("Canal Noticias", "Canal Deportes", "Canal Cine"), channels.map { (it as Channel).title })
    }

    @Test
    fun anUnknownPageIsAFailure() = runBlocking {
        // Page "404" has no page on the server, so the first emission is a Fail rather than a
        // thrown error.
        val section = repository().getSection(emptyList(), "404", "es", false, false, emptyList(), implementations).first()

        assertTrue(section is Either.Fail)
    }
}

package ar.com.midarix.attv.android.myminerva.pages

import android.os.Looper
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import ar.com.valrorel.core.pages.domain.IPagesRepository
import ar.com.valrorel.core.pages.domain.models.DefaultStripe
import ar.com.valrorel.core.pages.domain.models.GetSectionResponse
import ar.com.valrorel.core.pages.domain.models.GetStripeSlotsResponse
import ar.com.valrorel.core.pages.domain.models.SectionSlot
import ar.com.valrorel.core.pages.domain.useCases.GetSectionStripesUseCase
import ar.com.valrorel.core.pages.domain.useCases.GetSectionUseCase
import com.russhwolf.settings.SettingsInitializer
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A page turns into its stripes, in page order; a stripe whose list comes back empty is left out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PageViewModelTest {
    private class Slot(override val slotId: String) : ISlot, IValidateSlot {
        override fun isValid() = true
    }

    private val pages = object : IPagesRepository {
        override suspend fun getSection(
            filteredStripeIds: List<String>, sectionId: String, language: String, isTv: Boolean,
            hasSubscriptions: Boolean, adultStripes: List<String>, implementations: Implementations
        ) = flowOf(
            if (sectionId == "100") Either.success(GetSectionResponse(
                listOf("Destacados", "Vacía", "Películas").mapIndexed { i, t -> DefaultStripe(id = "$i", title = t, sectionId = sectionId) },
                "Inicio"
            )) else Either.fail(ErrorNetwork())
        )

        override fun getStripeSlots(
            stripeId: String, refresh: Boolean, sectionId: String, adultStripes: List<String>, implementations: Implementations
        ) = flowOf(Either.success(GetStripeSlotsResponse(0, if (stripeId == "1") emptyList() else listOf(Slot("s$stripeId")))))

        override fun getFromDataSource(dataSource: SectionSlot.DataSource, dataSourceType: String) = TODO()
        override fun getGridOfPosters(isTv: Boolean, sectionId: String, stripeId: String, page: Int, pageSize: Int, adultStripes: List<String>, implementations: Implementations) = TODO()
        override fun getContentFromDataSource(dataSource: SectionSlot.DataSource, dataSourceType: String, implementations: Implementations) = TODO()
        override fun getOnlySlots(url: String, collection: String, implementations: Implementations, size: Int) = TODO()
        override fun getSearchStripesId(sectionId: String, useCache: Boolean) = TODO()
        override fun clearSearchStripesIdsCache() = TODO()
        override fun clearSections() = TODO()
        override fun getSectionSlots(sectionId: String, isTv: Boolean) = TODO()
    }

    private fun page(id: String) = PageViewModel(GetSectionUseCase(pages), GetSectionStripesUseCase(pages)).apply {
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
        givePage(id)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPageShowsItsTitleAndItsStripesWithContents() {
        val page = page("100")

        assertEquals("Inicio", page.title.value)
        assertEquals(listOf("Destacados", "Películas"), page.stripeBulkListLiveData.value!!.map { it.stripe!!.title })
    }

    @Test
    fun anUnknownPageShowsNoStripes() {
        assertNull(page("404").stripeBulkListLiveData.value)
    }
}

package ar.com.midarix.attv.android.myminerva.pages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.models.Stripe
import ar.com.midarix.attv.android.myminerva.models.StripeBulk
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.domain.models.ISlotImplemented
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.ShowAllImplemented
import ar.com.valrorel.core.content.domain.models.StripeItemTargetImplemented
import ar.com.valrorel.core.pages.domain.models.DefaultStripe
import ar.com.valrorel.core.pages.domain.models.GetSectionRequest
import ar.com.valrorel.core.pages.domain.models.GetSectionResponse
import ar.com.valrorel.core.pages.domain.models.GetSectionStripesResponse
import ar.com.valrorel.core.pages.domain.models.GetSectionStripesRequest
import ar.com.valrorel.core.pages.domain.models.IStripe
import ar.com.valrorel.core.pages.domain.useCases.GetSectionStripesUseCase
import ar.com.valrorel.core.pages.domain.useCases.GetSectionUseCase
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import java.util.Locale

/** A page of the home: its title and its stripes, read from the core's section use cases. */
class PageViewModel internal constructor(
    private val getSectionUseCase: GetSectionUseCase,
    private val getSectionStripesUseCase: GetSectionStripesUseCase,
) : ViewModel() {

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _stripeBulkListLiveData = MutableLiveData<List<StripeBulk>>()
    val stripeBulkListLiveData: LiveData<List<StripeBulk>> = _stripeBulkListLiveData

    private val implementations = Implementations(
        slots = ISlotImplemented.values().toList(),
        stripeItemTargets = StripeItemTargetImplemented.values().toList(),
        showAlls = ShowAllImplemented.values().toList(),
    )

    /** The page of a navigation item. */
    fun loadPage(itemId: String) = requestSection(itemId)

    /** The page named by the navigation arguments. */
    fun givePage(pageId: String) = requestSection(pageId)

    private fun requestSection(sectionId: String) {
        viewModelScope.launch {
            val language = Locale.getDefault().language
            val section = getSectionUseCase.invoke(
                GetSectionRequest(language, emptyList(), sectionId, false, false, emptyList(), implementations)
            ).subscribeAndroid().firstOrNull() as? Either.Success<GetSectionResponse> ?: return@launch
            _title.value = section.value.title
            val stripes = section.value.stripes
            if (stripes.isEmpty()) {
                _stripeBulkListLiveData.value = emptyList()
                return@launch
            }
            val response = getSectionStripesUseCase.invoke(
                GetSectionStripesRequest(stripes, language, emptyList(), stripes.size, 0, emptyList(), implementations)
            ).subscribeAndroid().firstOrNull() as? Either.Success<GetSectionStripesResponse> ?: return@launch
            _stripeBulkListLiveData.value = response.value.stripes.map { it.toStripeBulk() }
        }
    }

    private fun IStripe.toStripeBulk() = StripeBulk(stripe = Stripe(title = (this as? DefaultStripe)?.title ?: ""))
}

/*
 * Backs the grid-of-posters screen with two independent content lists and a click-analytics
 * helper. The filter list is fetched on demand, one page at a time, through a Retrofit callback.
 * The stripe list is loaded once, lazily, from the stripe URI in the fragment arguments. Every
 * failure path publishes an empty list, so observers always receive a value instead of waiting.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.fragments.GOPFragmentArgs
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.FilterContentsModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.repository.DynamicStripeRepository
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale
import kotlin.math.ceil

class GOPViewModel(
    private val gopFragmentArgs: GOPFragmentArgs,
    private val contentRepository: ContentRepository,
    private val dynamicStripeRepository: DynamicStripeRepository
) : ViewModel() {

    private val _contentList = MutableLiveData<List<ContentModel>>()
    val contentList: LiveData<List<ContentModel>> = _contentList

    /**
     * Lazy, so the coroutine load starts only when getStripeContentList is first called. Later
     * calls return the same LiveData without reloading. A null or empty stripeUri still emits an
     * empty list.
     */
    private val stripeContentList: MutableLiveData<List<ContentModel>> by lazy {
        MutableLiveData<List<ContentModel>>().also {
            loadContentFromStripe(it, gopFragmentArgs.stripeUri)
        }
    }

    fun getStripeContentList(): LiveData<List<ContentModel>> = stripeContentList

    /**
     * Requests one page of 32 items in the device language. Each response overwrites contentList
     * rather than appending to it, so observers see only the latest page.
     */
    fun getFilterContentModelData(page: Int) {
        contentRepository.filter(
            lang = Locale.getDefault().language,
            size = 32,
            page = page
        ).enqueue(object : Callback<FilterContentsModel> {
            override fun onFailure(call: Call<FilterContentsModel>, t: Throwable) {
                t.printStackTrace()
                // A failure publishes an empty list instead of keeping the previous value, so a
                // failed page clears the grid.
                _contentList.value = mutableListOf()
            }

            override fun onResponse(
                call: Call<FilterContentsModel>,
                response: Response<FilterContentsModel>
            ) {
                if (response.isSuccessful) {
                    // A successful status with a null body is also published as empty.
                    response.body()?.let {
                        _contentList.value = it.contents
                    } ?: run {
                        _contentList.value = mutableListOf()
                    }
                } else {
                    _contentList.value = mutableListOf()
                }
            }

        })
    }

    private fun loadContentFromStripe(target: MutableLiveData<List<ContentModel>>, stripeUri: String?) {
        if (stripeUri.isNullOrEmpty()) {
            // postValue can be called from any thread and delivers on the main thread, which fits
            // both this direct call and the coroutine below.
            target.postValue(mutableListOf())
        } else {
            viewModelScope.launch {
                // Error and ErrorException both map to an empty list, so observers cannot tell a
                // failure from a stripe with no contents.
                when (val response = dynamicStripeRepository.retry(stripeUri, 48)) {
                    is NetResult.Success -> {
                        target.postValue(response.data.contents)
                    }
                    is NetResult.Error -> {
                        target.postValue(mutableListOf())
                    }
                    is NetResult.ErrorException -> {
                        target.postValue(mutableListOf())
                    }
                }
            }
        }
    }

    /**
     * Sends the selected item's grid column and row as X and Y. For example, itemPosition 4 gives
     * X = (4+1)%3 = 2 and Y = 4/3+1 = 2.
     */
    fun logStripeItemGOPClickedAnalytics(itemPosition: Int, stripeName: String) {
        Analytics.logEvent(
            "GridOfPoster",
            Pair("Action", "Select_content"),
            Pair(
                "X",
                (getPositionXContentSelect(itemPosition)).toString()
            ),
            Pair(
                "Y",
                getPositionYContentSelect(itemPosition).toString()
            ),
            Pair("Stripe_name", stripeName),
            Pair("Stripe_type", "Stripe")
        )
    }

    // Grid has three columns; positions are 1-based
    private fun getPositionXContentSelect(position: Int): Int {
        // The input counts from 0: position 0 gives (0+1)%3 = 1, and position 2 gives 0, which the
        // next line maps to column 3.
        val horizontalPosition =
            (position + 1) % 3
        return horizontalPosition.takeIf { it != 0 } ?: 3
    }

    private fun getPositionYContentSelect(position: Int): Int {
        // position.div(3) is integer division, so ceil leaves it unchanged. Positions 0 to 2 give
        // row 1, and positions 3 to 5 give row 2.
        val verticalPosition = ceil((position.div(3)).toDouble())
        return (verticalPosition + 1).toInt()
    }

}

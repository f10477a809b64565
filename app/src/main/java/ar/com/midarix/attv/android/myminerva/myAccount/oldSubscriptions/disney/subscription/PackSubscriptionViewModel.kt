/*
 * Bridges a packs subscription use case to the subscription screen. cartProduct hands the API
 * params to the use case, together with viewModelScope and Dispatchers.IO. Results come back
 * through the MediatorLiveData that the use case supplies from observe(), which this class
 * republishes as read-only cartProductData. Price and pack title are plain text holders that the
 * caller fills through setters.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.disney.subscription

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ar.com.midarix.attv.android.myminerva.repository.retrofit.DisneyPacksAPI
import ar.com.midarix.attv.android.myminerva.useCase.PacksSubscriptionUseCase
import ar.com.midarix.attv.android.myminerva.useCase.PacksSubscriptionUseCaseParams
import ar.com.midarix.attv.android.myminerva.useCase.PacksSubscriptionUseCaseResult

import kotlinx.coroutines.Dispatchers

class PackSubscriptionViewModel(private val packsSubscriptionUseCase: PacksSubscriptionUseCase) :
    ViewModel() {

    companion object {
        const val packString = "Pack "
    }

    /**
     * Obtained from the use case once, at construction, so whatever execute produces is published
     * on this same instance; the view model never creates its own result holder.
     */
    private var _cartProductData: MediatorLiveData<PacksSubscriptionUseCaseResult> =
        this.packsSubscriptionUseCase.observe()

    val cartProductData: LiveData<PacksSubscriptionUseCaseResult>
        get() {
            return _cartProductData
        }

    private val _priceSubscribeLiveData = MutableLiveData<String>()

    val priceSubscribeLiveData: LiveData<String>
        get() = _priceSubscribeLiveData

    /**
     * postValue may be called from any thread; the value reaches observers later on the main
     * thread, and quick successive posts can leave only the last one.
     */
    fun setPriceText(text: String) {
        _priceSubscribeLiveData.postValue(text)
    }

    private val _packTitleLiveData = MutableLiveData<String>()

    val packTitleLiveData: LiveData<String>
        get() = _packTitleLiveData

    /**
     * Prefixes packString, so a packName of "Gold" is shown as "Pack Gold".
     */
    fun setPackTitle(packName: String) {
        _packTitleLiveData.postValue(packString + packName)
    }

    private val _textDisneyLiveData = MutableLiveData<String>()

    val textDisneyLiveData: LiveData<String>
        get() = _textDisneyLiveData

    private val _phoneLiveData = MutableLiveData<String>()

    val phoneLiveData: LiveData<String>
        get() = _phoneLiveData

    val showSpinner = MutableLiveData<Boolean>()

    val cartProductErrorResponseLiveData: MutableLiveData<String> = MutableLiveData<String>()

    data class CartProductParams(
        val disneyCredentialsToken: String
    )

    fun cartProduct(
        cartProductParams: DisneyPacksAPI.CartProductParams
    ) {
        // viewModelScope ties work that the use case launches in it to this view model, so that
        // work is cancelled when the view model is cleared.
        packsSubscriptionUseCase.execute(
            PacksSubscriptionUseCaseParams.ParametersPackCartProduct(
                viewModelScope, Dispatchers.IO, cartProductParams
            )
        )
    }

    /**
     * Delegates straight to the use case, which also owns the LiveData behind cartProductData.
     */
    fun resetSubscriptionUseCase() {
        packsSubscriptionUseCase.resetUseCase()
    }
}

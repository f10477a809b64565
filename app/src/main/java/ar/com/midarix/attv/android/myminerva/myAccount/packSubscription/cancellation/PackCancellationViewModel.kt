/*
 * Holds the four texts of the cancellation screen: toolbar title, title, subtitle and phone. Each
 * is kept in a private MutableLiveData, exposed read-only and written only through its setter. The
 * setters use postValue, so the bound layout receives the values asynchronously on the main
 * thread, after the activity's setupUi has returned.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.cancellation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PackCancellationViewModel : ViewModel() {

    private val _toolbarTitleLiveData = MutableLiveData<String>()

    val toolbarTitleLiveData: LiveData<String>
        get() = _toolbarTitleLiveData

    fun setToolbarTitle(toolbarTitle: String) {
        _toolbarTitleLiveData.postValue(toolbarTitle)
    }

    private val _packTitleLiveData = MutableLiveData<String>()

    val packTitleLiveData: LiveData<String>
        get() = _packTitleLiveData

    fun setScreenTitle(title: String) {
        _packTitleLiveData.postValue(title)
    }

    private val _packSubtitleLiveData = MutableLiveData<String>()

    val packSubtitleLiveData: LiveData<String>
        get() = _packSubtitleLiveData

    fun setScreenSubtitle(subtitle: String) {
        _packSubtitleLiveData.postValue(subtitle)
    }

    private val _packPhoneLiveData = MutableLiveData<String>()

    val packPhoneLiveData: LiveData<String>
        get() = _packPhoneLiveData

    /**
     * Until a setter is called, its LiveData holds no value, and observers receive nothing.
     */
    fun setScreenPhone(phone: String) {
        _packPhoneLiveData.postValue(phone)
    }
}

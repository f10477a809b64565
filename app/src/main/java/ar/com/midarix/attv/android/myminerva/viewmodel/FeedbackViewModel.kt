/*
 * Sends the feedback as a JSON POST to the environment's base URL, followed by feedback/ and the
 * collection name. The body joins the given fields with the stored account id and device id. The
 * call runs on the IO dispatcher, and only a successful HTTP status posts true to
 * feedbackSentLiveData.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The user's feedback (comment, rating and the chosen topic), saved in the feedback store's
 * [collection][saveInFirebase] with the account it comes from; feedbackSentLiveData tells when it
 * was saved.
 */
class FeedbackViewModel : ViewModel() {
    private val _feedbackSent = MutableLiveData<Boolean>()
    val feedbackSentLiveData: LiveData<Boolean> get() = _feedbackSent

    fun saveInFirebase(collection: String, comment: String, rating: String, selectedOption: String = "") {
        val document = mapOf(
            "comment" to comment,
            "rating" to rating,
            "option" to selectedOption,
            "accountId" to Store.getAccountId(),
            "deviceId" to Store.getStoredLoginModelOrDefault().deviceId.toString()
        )
        viewModelScope.launch(Dispatchers.IO) {
            val request = Request.Builder()
                .url(ConfigManager.getEnvironment().baseUrl + "feedback/" + collection)
                .post(Gson().toJson(document).toRequestBody("application/json".toMediaType()))
                .build()
            // A thrown exception and a non-2xx status both count as not saved; use closes the
            // response in either case.
            val saved = runCatching { OkHttpClient().newCall(request).execute().use { it.isSuccessful } }.getOrDefault(false)
            // On failure nothing is posted, so observers never receive false.
            if (saved) _feedbackSent.postValue(true)
        }
    }
}

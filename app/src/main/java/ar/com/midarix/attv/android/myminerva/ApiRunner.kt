package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContentAPI
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The app's calls made from places that hold no repository: they run on its own scope. */
object ApiRunner {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val contentAPI: ContentAPI by lazy {
        Retrofit.Builder()
            .baseUrl(ConfigManager.getEnvironment().baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ContentAPI::class.java)
    }

    fun getContentService(): ContentAPI = contentAPI

    /** What the channel airs now, told to the listener on the main thread. */
    fun getNowChannelContent(channelId: String, listener: OnContentFetchedListener) {
        val contentRepository: ContentRepository = KoinJavaComponent.get(ContentRepository::class.java)
        scope.launch {
            when (val result = contentRepository.getNowChannelContent(channelId)) {
                is NetResult.Success -> listener.onSuccess(result.data)
                else -> listener.onFailure()
            }
        }
    }
}

/*
 * Reads the profile's continue-watching list from its REST service and removes entries through the
 * core's bookmark use case. Both calls run on the injected dispatcher, and both give back a
 * NetResult, never a thrown exception.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.ContentWatchingRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContentWatchingAPI
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.valrorel.core.bookmarks.domain.useCases.DeleteBookmarkUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

/**
 * The list comes from the continue-watching service; a removal resets the bookmark of the content
 * (or of every episode of its series) through the core.
 */
class ContentWatchingRepositoryImp(
    private val contentWatchingAPI: ContentWatchingAPI,
    private val ioDispatcher: CoroutineDispatcher,
    private val deleteBookmarkUseCase: DeleteBookmarkUseCase
) : ContentWatchingRepository {

    override suspend fun getContentWatching(): NetResult<List<ContentModel>> = withContext(ioDispatcher) {
        try {
            val response = contentWatchingAPI.getContentWatching(Store.getAccountJWT())
            val body = response.body()
            // The body type is nullable, so a 2xx answer with no body is still Error.
            if (response.isSuccessful && body != null) NetResult.Success(body) else NetResult.Error(response)
        } catch (e: Exception) {
            NetResult.ErrorException(e)
        }
    }

    override suspend fun deleteContentWatching(contentId: String, type: String, seriesId: String): NetResult<String> =
        withContext(ioDispatcher) {
            try {
                // The series id takes precedence when it is set: seriesId "s9" removes "s9", while
                // an empty seriesId falls back to contentId. Only the flow's first emission
                // counts. Success holds the core's text, and a Fail's message goes into the
                // Throwable.
                deleteBookmarkUseCase(seriesId.ifEmpty { contentId }, type).subscribeAndroid().firstOrNull()
                    ?.fold({ NetResult.Success(it) }, { NetResult.ErrorException(Throwable(it.message)) })
                    ?: NetResult.ErrorException(Throwable("no answer"))
            } catch (e: Exception) {
                NetResult.ErrorException(e)
            }
        }
}

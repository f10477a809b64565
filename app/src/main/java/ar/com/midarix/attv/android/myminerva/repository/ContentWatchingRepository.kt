package ar.com.midarix.attv.android.myminerva.repository

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.NetResult

/** The signed-in profile's continue watching: the contents it left with their positions. */
interface ContentWatchingRepository {
    suspend fun getContentWatching(): NetResult<List<ContentModel>>
    suspend fun deleteContentWatching(contentId: String, type: String, seriesId: String): NetResult<String>
}

package ar.com.midarix.attv.android.myminerva.repository

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.DetailModel
import ar.com.midarix.attv.android.myminerva.models.LoadingRange
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.midarix.attv.android.myminerva.models.epg.ProgramData
import ar.com.midarix.attv.android.myminerva.utils.IndexedSet

/** The contents the app's screens show: the channel line-up, the schedules, the user's favourites. */
interface ContentRepository {
    /** The line-up of the guide, in channel-number order. */
    suspend fun getChannels(): NetResult<List<ContentChannel>>

    /** The programmes of each channel within the range, one set per channel in the order asked. */
    suspend fun getBulkChannelContent(range: LoadingRange, channels: List<String>): NetResult<List<IndexedSet<ProgramData>>>

    /** What the channel is airing now. */
    suspend fun getNowChannelContent(channelId: String): NetResult<ContentModel>

    /** A content's detail (the item and its related contents) by its id, type and address. */
    suspend fun coGetContent(id: String, type: String, uri: String): NetResult<DetailModel>

    /** The user's favourite contents. */
    suspend fun getFavs(): NetResult<ContentModel.FavoriteModel>

    suspend fun addToMyList(contentId: String, type: String): NetResult<String>

    suspend fun removeFromMyList(contentId: String, type: String): NetResult<String>

    /** A page of all the titles (no filter chosen), in the language asked. */
    fun filter(lang: String, size: Int, page: Int): retrofit2.Call<ar.com.midarix.attv.android.myminerva.models.FilterContentsModel>
}

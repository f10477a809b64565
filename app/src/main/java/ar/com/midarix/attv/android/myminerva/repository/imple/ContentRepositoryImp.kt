/*
 * Turns the core's use cases, which answer JSON text through a flow, into the app's NetResult
 * models. Every core call goes through answer, which takes the flow's first emission and decodes
 * it, so decoding failures and core failures both end as ErrorException. The mappers at the foot
 * of the file copy the core's channel and programme models into ContentChannel, ProgramData and
 * ContentModel. The detail is read through IntentDipFactory instead, and filter goes straight to
 * the app's APIGateway.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.dip.service.factory.IntentDipFactory
import ar.com.midarix.attv.android.myminerva.dip.service.utils.HasData
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.DetailModel
import ar.com.midarix.attv.android.myminerva.models.LoadingRange
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.midarix.attv.android.myminerva.models.epg.ProgramData
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.utils.IndexedSet
import ar.com.valrorel.core.channels.domain.models.ChannelContent
import ar.com.valrorel.core.channels.domain.models.ChannelModel
import ar.com.valrorel.core.channels.domain.useCases.GetBulkChannelsContentUseCase
import ar.com.valrorel.core.channels.domain.useCases.GetChannelContentUseCase
import ar.com.valrorel.core.channels.domain.useCases.GetChannelsUseCase
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The contents over the core's use cases, which answer JSON: the channel line-up and the channels'
 * schedules (the core's channels). The favourites go through the core's my list, which is not in
 * the build yet: those calls fail, which the screens take as "no favourites".
 */
class ContentRepositoryImp(
    private val getBulkChannelsContentUseCase: GetBulkChannelsContentUseCase,
    private val getChannelsUseCase: GetChannelsUseCase,
    private val getChannelContentUseCase: GetChannelContentUseCase,
) : ContentRepository {

    /**
     * Builds a fresh Content service from APIGateway's Retrofit instance on each call and gives
     * back the Call unexecuted, so the caller must execute or enqueue it. The filter list is
     * always empty, and page and size go in the opposite order to this method's parameters.
     */
    override fun filter(lang: String, size: Int, page: Int) =
        ar.com.midarix.attv.android.myminerva.api.APIGateway.retrofitInstance
            .create(ar.com.midarix.attv.android.myminerva.api.APIGateway.Content::class.java)
            .filter(ar.com.midarix.attv.android.myminerva.utils.Store.accountJWT, emptyList(), page, size, lang)

    /**
     * Fields the core sends that the models do not declare are skipped instead of failing the
     * decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Only the first emission counts; an empty flow makes first throw, which lands in the catch. A
     * Fail with no ErrorNetwork gives the message "no answer". Exceptions thrown by parse, such as
     * a serialization error, are caught here as well, so a caller only ever sees a NetResult.
     */
    private suspend fun <T> answer(call: FlowWrapper<out Either<String, ErrorNetwork?>>, parse: (String) -> T): NetResult<T> =
        try {
            when (val result = call.subscribeAndroid().first()) {
                is Either.Success -> NetResult.Success(parse(result.value))
                is Either.Fail -> NetResult.ErrorException(IllegalStateException(result.value?.message ?: "no answer"))
            }
        } catch (e: Exception) {
            NetResult.ErrorException(e)
        }

    /**
     * Each channel is decoded and mapped in the order of the core's answer, which is passed to the
     * false flag unchanged.
     */
    override suspend fun getChannels(): NetResult<List<ContentChannel>> =
        answer(getChannelsUseCase(false)) { text ->
            json.decodeFromString(ListSerializer(ChannelModel.serializer()), text).map { it.toContentChannel() }
        }

    /**
     * The answer is a list of programme lists; each inner list becomes one IndexedSet, in the
     * order the core returned them.
     */
    override suspend fun getBulkChannelContent(range: LoadingRange, channels: List<String>): NetResult<List<IndexedSet<ProgramData>>> =
        answer(getBulkChannelsContentUseCase(channels, range.from, range.to)) { text ->
            json.decodeFromString(ListSerializer(ListSerializer(ChannelContent.serializer())), text).map { programmes ->
                IndexedSet<ProgramData>().apply { programmes.forEach { add(it.toProgramData()) } }
            }
        }

    /**
     * Asks for the one-millisecond window from now to now + 1; for now = 1000 the core gets 1000
     * to 1001. The per-channel lists are flattened, and only the first programme becomes the
     * result.
     */
    override suspend fun getNowChannelContent(channelId: String): NetResult<ContentModel> {
        val now = System.currentTimeMillis()
        val result = answer(getChannelContentUseCase(channelId, now, now + 1)) { text ->
            json.decodeFromString(ListSerializer(ListSerializer(ChannelContent.serializer())), text).flatten()
        }
        return when {
            // A failure is passed on unchanged, recast to this method's result type.
            result !is NetResult.Success -> result as NetResult<Nothing>
            // An empty answer is a failure, not a Success with no content.
            result.data.isEmpty() -> NetResult.ErrorException(NoSuchElementException("nothing airs on $channelId"))
            else -> NetResult.Success(result.data.first().toContentModel())
        }
    }

    /** Through the detail's own reading of the core (IntentDipFactory), by the content's type. */
    override suspend fun coGetContent(id: String, type: String, uri: String): NetResult<DetailModel> {
        // The reader is picked by the content's type. The result counts only when its state is
        // HasData and its data really is a DetailModel; otherwise the reader's message, or "no
        // detail for <id>", goes into the exception.
        val result = IntentDipFactory().getIntentDip(type).getDetailModel(id, type)
        val detail = result.data as? DetailModel
        return if (result.uiState == HasData && detail != null) NetResult.Success(detail)
        else NetResult.ErrorException(IllegalStateException(result.message ?: "no detail for $id"))
    }

    override suspend fun getFavs(): NetResult<ContentModel.FavoriteModel> = myListMissing()

    override suspend fun addToMyList(contentId: String, type: String): NetResult<String> = myListMissing()

    override suspend fun removeFromMyList(contentId: String, type: String): NetResult<String> = myListMissing()

    private fun myListMissing(): NetResult<Nothing> =
        NetResult.ErrorException(UnsupportedOperationException("the core's my list is not in the build"))
}

/**
 * The image's full address goes into prefix: prefix "p/" and url "x.jpg" give "p/x.jpg".
 */
private fun ContentModelLegacy.Image.toImage() =
    ContentModel.Image(prefix = prefix + url, suffix = suffix, orientation = orientation, usage = usage, imageSource = imageSource, format = format)

private fun ContentModelLegacy.ParentalLevel.toParentalLevel() =
    ContentModel.ParentalLevel(restricted = restricted, rating = rating, ratingId = ratingId, ratingType = ratingType)

/**
 * A missing id or title becomes an empty string, and a missing number becomes 0.
 */
private fun ChannelModel.toContentChannel() = ContentChannel(
    id = id.orEmpty(),
    title = title.orEmpty(),
    number = number ?: 0,
    images = images.map { it.toImage() }
)

private fun ChannelContent.toProgramData() = ProgramData(
    id = id,
    type = type,
    title = title,
    description = description,
    startTime = startTime,
    endTime = endTime,
    genre = genre,
    episodeTitle = episodeTitle,
    parentalLevel = parentalLevel.toParentalLevel()
)

/**
 * Keeps the programme's ids, times, series and episode data, so a caller can locate what airs now.
 */
private fun ChannelContent.toContentModel() = ContentModel(
    id = id,
    uri = uri,
    title = title,
    type = type,
    contentType = contentType,
    description = description,
    programId = programId,
    channelId = channelId,
    startTime = startTime,
    endTime = endTime,
    duration = duration,
    seriesId = seriesId,
    seasonNumber = seasonNumber,
    episodeNumber = episodeNumber,
    episodeTitle = episodeTitle,
    genre = genre,
    parentalLevel = parentalLevel.toParentalLevel()
)

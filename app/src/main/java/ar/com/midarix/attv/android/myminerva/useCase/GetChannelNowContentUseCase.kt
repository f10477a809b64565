package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository

/**
 * The full content of one emission of a channel's schedule (by its id, type and address): the
 * content that plays, the episode it airs (with its duration and recording permission) and its
 * description.
 */
class GetChannelNowContentUseCase(private val contentRepository: ContentRepository) {

    data class ChannelNowContent(
        val channelNowContent: ContentModel,
        val episode: ContentModel?,
        val description: String?,
    )

    suspend fun invoke(id: String, type: String, uri: String): NetResult<ChannelNowContent> =
        when (val result = contentRepository.coGetContent(id, type, uri)) {
            is NetResult.Success -> {
                val item = result.data.item
                NetResult.Success(ChannelNowContent(item, item, item.description))
            }
            is NetResult.Error -> result
            is NetResult.ErrorException -> result
        }
}

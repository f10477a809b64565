package ar.com.valrorel.domain.usecase

import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * The item the receiver is playing, as (id, type) from its media information (the sender loads
 * each item with its id as content id and its type as content type); empty when it plays nothing.
 */
class GetContentFromReceiverUseCase {
    operator fun invoke(remoteMediaClient: RemoteMediaClient?): Pair<String, String> {
        val mediaInfo = remoteMediaClient?.mediaInfo ?: return Pair("", "")
        return Pair(mediaInfo.contentId.orEmpty(), mediaInfo.contentType.orEmpty())
    }
}

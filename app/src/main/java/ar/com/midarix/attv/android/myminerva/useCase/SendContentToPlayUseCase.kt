package ar.com.midarix.attv.android.myminerva.useCase

import android.content.Context
import ar.com.midarix.attv.android.myminerva.utils.PlayerPayload

/** Hands the player the payload of a content (its id, type and address). */
class SendContentToPlayUseCase {
    suspend operator fun invoke(
        context: Context?,
        id: String,
        type: String,
        uri: String,
        action: (PlayerPayload) -> Unit
    ) {
        action(PlayerPayload.Builder(context).contentId(id).contentType(type).uri(uri).build())
    }
}

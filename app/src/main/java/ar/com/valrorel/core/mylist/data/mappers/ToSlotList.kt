package ar.com.valrorel.core.mylist.data.mappers

import ar.com.valrorel.core.content.data.remote.mappers.convertToSlot
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.mylist.data.remote.models.IFavoriteContentDataResponse
import ar.com.valrorel.core.sdk.data.models.SDKPlatform

/**
 * The favourites of one label as slots: channels with landscape art, the rest with portrait; a
 * content that maps to no slot is left out.
 */
fun toSlotList(
    favoritesDataResponse: IFavoriteContentDataResponse,
    implementations: Implementations,
    isChannel: Boolean,
    sdkPlatform: SDKPlatform,
): List<ISlot> =
    favoritesDataResponse.getterFavoriteContent().orEmpty().mapNotNull {
        convertToSlot(it, if (isChannel) "Landscape" else "Portrait", implementations, sdkPlatform = sdkPlatform)
    }

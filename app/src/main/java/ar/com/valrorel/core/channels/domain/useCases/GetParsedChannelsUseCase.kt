/*
 * Turns the repository's EPG channel stream into a flow of channel lists for callers. A request id
 * is set first; the repository is then asked for channels with the adult-content flag and whether
 * the SDK platform is M11. Each success has ignored ids removed and, if asked, favorite state
 * added from the first favorites emission. Failures pass through unchanged.
 */
package ar.com.valrorel.core.channels.domain.useCases

import ar.com.valrorel.core.channels.domain.IChannelsRepository
import ar.com.valrorel.core.channels.domain.models.EPGChannel
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.mylist.domain.useCases.GetFavChannelIdsUseCase
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.transform

class GetParsedChannelsUseCase(
    private val iChannelsRepository: IChannelsRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
    private val getFavChannelsIdsUseCase: GetFavChannelIdsUseCase,
    private val commonData: ICommonDataRepository
) {

    operator fun invoke(
        ignoredChannels: List<String>,
        showAdultContent: Boolean,
        showFavoriteState: Boolean
    ): Flow<Either<List<EPGChannel>, ErrorNetwork>> =
        getChannels(ignoredChannels, showAdultContent, showFavoriteState)

    private fun getChannels(ignoredChannels: List<String>,
                            showAdultContent: Boolean,
                            showFavoriteState: Boolean
    ): Flow<Either<List<EPGChannel>, ErrorNetwork>> {

        // This runs when the flow is built, not when it is collected, so one invoke sets the
        // request id once even if its flow is collected many times.
        commonData.setXRequestId()

        val epgChannels = iChannelsRepository.getEpgChannels(
            showAdultContent,
            getSDKPlatformUseCase() == SDKPlatform.M11
        )

        return epgChannels.transform { epgChannelsEithers ->
            when (epgChannelsEithers) {
                is Either.Success -> {
                    val list = filterIgnoredChannels(epgChannelsEithers.value, ignoredChannels)
                    if (!showFavoriteState) {
                        emit(Either.Success(list))
                    } else {
                        emit(Either.Success(setFavoriteState(list)))
                    }
                }

                is Either.Fail ->
                    emit(epgChannelsEithers)
            }
        }
    }

    internal fun filterIgnoredChannels(
        channels: List<EPGChannel>,
        ignoredChannelsIds: List<String>
    ): List<EPGChannel> {
        // Channel order is kept: ignored ids ["a"] with channels a, b, c gives b, c, and an empty
        // ignore list keeps every channel.
        return channels.filter { !ignoredChannelsIds.contains(it.id) }
    }

    internal suspend fun setFavoriteState(channels: List<EPGChannel>): List<EPGChannel> {
        // Only the first favorites emission is read; an empty flow (null) or a Fail leaves each
        // channel's existing isFavorite as it was.
        val favoriteList = getFavChannelsIdsUseCase().firstOrNull()
        return if (favoriteList is Either.Success) {
            // Each channel gets a new isFavorite, so with favorites ["b"], b becomes true and c
            // false even if c was true before.
            channels.map { it.copy(isFavorite = favoriteList.value.contains(it.id)) }
        } else {
            channels
        }
    }
}

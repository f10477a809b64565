/*
 * Builds the EPG screen state from a channels request and a favorites request that are already
 * running. It waits for the channels first. A failed or empty filtered list cancels favorites and
 * posts an error state. Otherwise it loads programs for the first channels on the io dispatcher
 * while favorites finishes. The channel list is stored and posted only when both requests succeed;
 * any other outcome posts an error.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

private class LoadEpgUiStateAction(
    private val loadChannelsResult: Deferred<NetResult<List<ContentChannel>>>,
    private val loadFavoritesResult: Deferred<NetResult<ContentModel.FavoriteModel>>,
    private val viewModel: EPGViewModel
) {
    suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        val channelsResult = loadChannelsResult.await()
        // On failure the favorites request is cancelled, because its result would never be used.
        if (channelsResult is NetResult.Error || channelsResult is NetResult.ErrorException) {
            loadFavoritesResult.cancel()
            viewModel._epgUiStateLiveData.postValue(EPGViewModel.EPGUiState(isLoading = false, isError = true, isOffline = false))
            return
        }
        // Any other result kind returns without posting, so the UI keeps whatever state it already
        // shows.
        if (channelsResult !is NetResult.Success)
            return

        val listWithoutParental = viewModel.filterChannels(channelsResult.data)

        // If every channel is filtered out, the same error state is posted as for a network
        // failure.
        if (listWithoutParental.isEmpty()) {
            loadFavoritesResult.cancel()
            viewModel._epgUiStateLiveData.postValue(EPGViewModel.EPGUiState(isLoading = false, isError = true, isOffline = false))
            return
        }
        // Only up to 16 channels get programs up front. With 40 channels, the other 24 reach
        // setupProgramsAndChannels only through listWithoutParental.
        val initialFirstChannels = listWithoutParental.take(16)

        val initRange = viewModel.getInitialRange()
        // Program loading starts before favorites is awaited, so the two requests overlap.
        val firstProgramsResultDeferred = scope.async(viewModel.dispatcherProvider.io) {
            LoadProgramsResultAction(viewModel, initRange, initialFirstChannels).invoke()
        }

        // Favorites is awaited first. Even when it has failed, the programs result is still
        // awaited before the outcome is decided.
        val favoritesResult = loadFavoritesResult.await()
        val firstProgramsResult = firstProgramsResultDeferred.await()
        if (favoritesResult is NetResult.Success && firstProgramsResult is NetResult.Success) {
            val selectedChannelsIds = initialFirstChannels.map { it.id }
            val channelsWithPrograms = viewModel.setupProgramsAndChannels(
                listWithoutParental,
                selectedChannelsIds,
                firstProgramsResult.data,
                initRange,
            )
            // The list is kept on the view model, and the posted state gets its own mutable copy.
            viewModel.allChannels = channelsWithPrograms
            viewModel._epgUiStateLiveData.postValue(
                EPGViewModel.EPGUiState(
                    isLoading = false,
                    isError = false,
                    isOffline = false,
                    channels = channelsWithPrograms.toMutableList(),
                    favorites = favoritesResult.data.contents
                )
            )
        } else {
            // A failure of either favorites or programs gives the same error state, without saying
            // which one failed.
            viewModel._epgUiStateLiveData.postValue(EPGViewModel.EPGUiState(isLoading = false, isError = true, isOffline = false))
        }
    }
}

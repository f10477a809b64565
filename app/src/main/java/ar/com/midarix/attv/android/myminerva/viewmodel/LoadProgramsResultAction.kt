/*
 * Wraps one initial program load so it can be called as a suspending function with fixed
 * arguments.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import ar.com.midarix.attv.android.myminerva.models.LoadingRange
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.midarix.attv.android.myminerva.models.epg.ProgramData
import ar.com.midarix.attv.android.myminerva.utils.IndexedSet

/**
 * Range and channels are fixed at construction, so every invoke repeats the same request.
 */
private class LoadProgramsResultAction(
    private val viewModel: EPGViewModel,
    private val initialLoadingRange: LoadingRange,
    private val onlyFirstChannels: List<ContentChannel>,
) {
    /**
     * Returns the view model's result unchanged; the caller checks it only after favorites also
     * finish.
     */
    suspend operator fun invoke(): NetResult<List<IndexedSet<ProgramData>>> {
        // toMutableList passes a new list, so any changes the view model makes never reach
        // onlyFirstChannels.
        return viewModel.loadInitialPrograms(initialLoadingRange, onlyFirstChannels.toMutableList())
    }
}

/*
 * Loads the subtitle configuration for the last selected account and publishes it to observers
 * through LiveData. It also keeps a subtitle style supplied by the caller and combines it with a
 * clicked format item's size, opacity and color. Call setPreviousConfig before
 * onSubtitleFormatChanged, or the change does nothing.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.core.CoroutinesDispatcherProvider
import ar.com.midarix.attv.android.myminerva.view.ui.subtitles.SubtitleFormatItemModel
import ar.com.valrorel.audiosubs.domain.entity.AudioSubtitleConfig
import ar.com.valrorel.domain.usecase.GetSubtitleFormatLastSelectedAccountUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AudioSubtitlesStyleViewModel(
    private val getSubtitleFormatLastSelectedAccountUseCase: GetSubtitleFormatLastSelectedAccountUseCase,
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
) : ViewModel() {

    val accountAndSubtitleConfig = MutableLiveData<AudioSubtitleConfig>()
    private var previousConfig: AudioSubtitleConfig.SubsStyle? = null

    /**
     * Launches with viewModelScope's default main dispatcher, which lets the result be assigned
     * through value directly.
     */
    fun getPreviousSubtitleFormat() {
        viewModelScope.launch {
            accountAndSubtitleConfig.value = getSubtitleFormatLastSelectedAccountUseCase.invoke()
        }
    }

    /**
     * Passing null clears the stored style, so later format changes are skipped.
     */
    fun setPreviousConfig(config: AudioSubtitleConfig.SubsStyle?) {
        previousConfig = config
    }

    /**
     * Runs on the provider's IO dispatcher and returns the Job so callers can join or cancel it.
     */
    fun onSubtitleFormatChanged(itemClicked: SubtitleFormatItemModel): Job = viewModelScope.launch(coroutinesDispatcherProvider.io) {
        previousConfig?.let {
            val size = itemClicked.audioAndSubConfig.size
            val opacity = itemClicked.audioAndSubConfig.opacity
            val color = itemClicked.audioAndSubConfig.color
            // The copied style is not stored or used further
            it.copy(size = size, opacity = opacity, color = color)
        }
    }
}

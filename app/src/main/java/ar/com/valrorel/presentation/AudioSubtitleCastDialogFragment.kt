/*
 * Shows a full-screen dialog listing the audio tracks and subtitles for a cast session and passes
 * the user's choice to the view model. newInstance stores the cast metadata and channel id in the
 * arguments. onViewCreated reads them back, hands them to the view model, and then observes
 * languageOptionLiveData. Each emitted list is split by type into one audio adapter and one
 * subtitle adapter. Clicking a row calls the matching view model setter and then refreshes that
 * adapter with the clicked position marked as selected.
 */
package ar.com.valrorel.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.valrorel.audiosubs.domain.entity.LanguageOption
import ar.com.valrorel.playback.subtitle.R
import ar.com.valrorel.playback.subtitle.databinding.DialogAudioSubtitleCastBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class AudioSubtitleCastDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "AudioAndSubtitlesCastDialogFragment"
        private const val CAST_METADATA_KEY = "CAST_METADATA_KEY"
        private const val CAST_CHANNEL_ID = "CAST_CHANNEL_ID"

        fun newInstance(
            castMetadataEntity: CastMetadata,
            channelId: String
        ): AudioSubtitleCastDialogFragment {

            return AudioSubtitleCastDialogFragment()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable(CAST_METADATA_KEY, castMetadataEntity)
                        putString(CAST_CHANNEL_ID, channelId)
                    }
                }

        }
    }

    /**
     * Resolved through Koin and scoped to this fragment.
     */
    private val viewModel: AudioSubtitleCastViewModel by viewModel()

    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access goes through a safe
     * call.
     */
    private var binding: DialogAudioSubtitleCastBinding? = null

    /**
     * Assigned only in setupViews, on the first options emission; the click lambdas read it, and
     * they can only run after that assignment.
     */
    private lateinit var dialogSubsAdapter: DialogAudioSubtitleAdapter

    private lateinit var dialogAudioAdapter: DialogAudioSubtitleAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DialogAudioSubtitleCastBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getInitialData()

        setupObservers()

        setupListeners()

    }

    override fun getTheme(): Int = R.style.FullScreenDialogAudioSubs

    override fun onDestroyView() {

        binding = null
        super.onDestroyView()
    }

    /**
     * Both arguments must be present; if either is missing, the view model is never given initial
     * data.
     */
    private fun getInitialData() = arguments?.getParcelable<CastMetadata>(CAST_METADATA_KEY)?.also {

        arguments?.getString(CAST_CHANNEL_ID)?.also { channelId ->

            viewModel.getInitialData(it, channelId)
        }

    }

    private fun setupListeners() {

        binding?.apply {

            ivAudioSubtitleCastBack?.setOnClickListener { dismiss() }
        }

    }

    private fun setupObservers() {

        // Bound to viewLifecycleOwner so the observer stops when the view is destroyed; null
        // emissions are skipped.
        viewModel.languageOptionLiveData.observe(viewLifecycleOwner) { languageOptions ->

            languageOptions?.also { setupViews(it) }
        }

    }

    /**
     * Runs on every emission and replaces both layout managers and both adapters with new
     * instances.
     */
    private fun setupViews(languageOptions: List<LanguageOption>) {

        binding?.rvAudioSubtitleCastSubtitleList?.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        binding?.rvAudioSubtitleCastAudioList?.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        dialogAudioAdapter = DialogAudioSubtitleAdapter(

            data = languageOptions.filter { it.type == LanguageOption.Type.AUDIO },
            onItemClicked = { language, position ->

                viewModel.setAudioTrack(language)

                viewModel.languageOptionLiveData.value?.apply {

                    // Re-filters the current LiveData value rather than the captured list;
                    // position is an index into the audio-only list, so clicking the third audio
                    // row passes 2.
                    dialogAudioAdapter.setData(
                        data = this.filter { it.type == LanguageOption.Type.AUDIO },
                        itemSelectedPosition = position
                    )
                }

            })

        dialogSubsAdapter = DialogAudioSubtitleAdapter(

            data = languageOptions.filter { it.type == LanguageOption.Type.SUBTITLE },
            onItemClicked = { language, position ->

                viewModel.setSubtitle(language)

                viewModel.languageOptionLiveData.value?.apply {

                    // Same refresh as the audio list, but position indexes the subtitle-only list.
                    dialogSubsAdapter.setData(
                        data = this.filter { it.type == LanguageOption.Type.SUBTITLE },
                        itemSelectedPosition = position
                    )
                }

            })

        binding?.rvAudioSubtitleCastSubtitleList?.adapter = dialogSubsAdapter
        binding?.rvAudioSubtitleCastAudioList?.adapter = dialogAudioAdapter
    }

}

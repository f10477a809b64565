/*
 * Shows a full-screen dialog listing the audio and subtitle tracks of a cast item and lets the
 * user switch between them. newInstance puts the CastMetadata in the arguments. onViewCreated
 * hands it to AudioAndSubtitlesCastViewModel, then builds both lists once initialData emits. Each
 * tap records the chosen language in the view model, re-marks the selected row and applies the
 * track. The binding lives only between onCreateView and onDestroyView.
 */
package ar.com.valrorel.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.valrorel.subtitle.R
import ar.com.valrorel.subtitle.databinding.DialogAudioAndSubsCastBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class AudioAndSubsCastDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "AudioAndSubtitlesCastDialogFragment"
        private const val CAST_METADATA_KEY = "CAST_METADATA_KEY"
        /**
         * The metadata must be Parcelable; getInitialData reads it back under the same key.
         */
        fun newInstance(castMetadataEntity: CastMetadata) =
            AudioAndSubsCastDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CAST_METADATA_KEY, castMetadataEntity)
                }
            }
    }

    private val viewModel: AudioAndSubtitlesCastViewModel by viewModel()
    private var _binding: DialogAudioAndSubsCastBinding? = null
    /**
     * This is null after onDestroyView, so every view access goes through safe calls.
     */
    private val binding get() = _binding
    private lateinit var dialogAudioAdapter: DialogAudioSubsAdapter
    private lateinit var dialogSubsAdapter: DialogAudioSubsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogAudioAndSubsCastBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getInitialData()
        setupObservers()
        setupListeners()
    }

    override fun getTheme() =
        R.style.FullScreenDialogAudioSubs

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun getInitialData() {
        // If the arguments or the key are missing, no data is requested, initialData never emits
        // and both lists stay empty.
        arguments?.getParcelable<CastMetadata>(CAST_METADATA_KEY)?.let {
            viewModel.getInitialData(it, context?.getString(R.string.subtitle_label_none) ?: "")
        }
    }

    private fun setupListeners() {
        binding?.ivAudioAndSubsCastBackButton?.setOnClickListener {
            this.dismiss()
        }
    }

    private fun setupObservers() {
        viewModel.initialData.observe(viewLifecycleOwner) {
            // The emitted value is ignored. Each emission rebuilds both adapters from
            // viewModel.data.
            setupViews()
        }
    }

    private fun setupViews() {
        binding?.subCastList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding?.audioCastList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // A tap rebuilds the list so that every track whose language equals the tapped one is
        // selected. For example, tapping "es" at position 1 selects all "es" tracks and deselects
        // the rest before setAudioTrack runs.
        dialogAudioAdapter = DialogAudioSubsAdapter(viewModel.data.audioTracks) { lang: String, pos: Int ->
            viewModel.audioLangSelected = lang
            dialogAudioAdapter.setData(
                viewModel.data.audioTracks.map {
                    it.copy(isSelected = it.language == lang)
                },
                pos
            )
            viewModel.setAudioTrack()
        }
        // Same flow as the audio list, but it writes subtitlesLangSelected and then calls
        // setSubtitle.
        dialogSubsAdapter = DialogAudioSubsAdapter(viewModel.data.subtitleTracks) { lang: String, pos: Int ->
            viewModel.subtitlesLangSelected = lang
            dialogSubsAdapter.setData(
                viewModel.data.subtitleTracks.map {
                    it.copy(isSelected = it.language == lang)
                },
                pos
            )
            viewModel.setSubtitle()
        }
        binding?.subCastList?.adapter = dialogSubsAdapter
        binding?.audioCastList?.adapter = dialogAudioAdapter
    }


}

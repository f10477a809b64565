/*
 * Shows the audio and subtitle language choices from an activity-scoped view model as two radio
 * groups and sends the user's pick back to that model. Each time the model's language list
 * changes, the observer splits it by type, rebuilds each group with one generated button per
 * option, and restyles the option flagged as selected. Each button's id is the hash of its option
 * id, and the checked-change listener maps that id back to an option before calling setAudio or
 * setSubtitle. A back arrow pops the fragment stack, and an edit button puts the style dialog in
 * the same container.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.AudioSubtitlesDialogFragmentBinding
import ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.TheoViewModel
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible
import ar.com.valrorel.audiosubs.domain.entity.LanguageOption
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class AudioSubtitlesDialog : Fragment() {

    /**
     * Set in onCreateView; every use goes through a safe call, so the code that uses it does
     * nothing while it is null.
     */
    private var binding: AudioSubtitlesDialogFragmentBinding? = null
    /**
     * Scoped to the hosting activity, so the same view model instance is shared with that
     * activity's other fragments.
     */
    private val viewModel by activityViewModel<TheoViewModel>()
    /**
     * Replaced on every emission of the language list, together with subtitles below.
     */
    private var audios: List<LanguageOption> = emptyList()
    private var subtitles: List<LanguageOption> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = AudioSubtitlesDialogFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()

        // Returns to the previous back stack entry.
        binding?.imgBack?.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding?.editSubtitleButton?.setOnClickListener {
            val transaction = parentFragmentManager.beginTransaction()
            val audioStyle = AudioSubtitlesStyleDialog()
            // Replaces this fragment with the style dialog in the shared container.
            transaction.replace(R.id.fragment_container, audioStyle)
            transaction.commit()
            transaction.addToBackStack(null)
        }
    }

    private fun setupObservers() {
        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.getLanguageOptionLiveData().observe(viewLifecycleOwner) {
            // Audio
            audios = it.filter {
                it.type == LanguageOption.Type.AUDIO
            }
            populateAudioRadioGroups(
                audioOptions = audios,
            )
            // indexOfFirst gives -1 when no option is flagged, and the buttons then keep their
            // creation style. For [es, en(selected)] the index is 1, and the second child is
            // restyled.
            audios.indexOfFirst { it.selected }.also { index ->
                if (index != -1) {
                    setSelected(index, binding?.radioGroupAudio)
                }
            }

            // Subtitles
            subtitles = it.filter {
                it.type == LanguageOption.Type.SUBTITLE
            }
            populateSubtitleRadioGroups(
                subtitleOptions = subtitles,
            )
            subtitles.indexOfFirst { it.selected }.also { index ->
                if (index != -1) {
                    setSelected(index, binding?.radioGroupSubtitles)
                }
            }
        }
    }

    private fun populateAudioRadioGroups(
        audioOptions: List<LanguageOption>,
    ) {
        // The listener captures this emission's list; if two option ids share a hash, find returns
        // the first match.
        populateRadioGroup(
            rootLayout = binding?.linearLayoutSize,
            languageOptions = audioOptions,
            radioGroup = binding?.radioGroupAudio
        ) { _, checkedId ->
            audioOptions.find { it.id.hashCode() == checkedId }?.let {
                viewModel.setAudio(it)
            }
        }
    }

    private fun populateSubtitleRadioGroups(
        subtitleOptions: List<LanguageOption>,
    ) {
        populateRadioGroup(
            rootLayout = binding?.linearLayoutLetterAndBackground,
            languageOptions = subtitleOptions,
            radioGroup = binding?.radioGroupSubtitles
        ) { _, checkedId ->
            subtitleOptions.find { it.id.hashCode() == checkedId }?.let {
                viewModel.setSubtitle(it)
            }
        }
    }

    /**
     * Styling only: the group's checked state is not changed, so no listener fires. The index
     * matches the child position because the buttons are added in list order.
     */
    private fun setSelected(index: Int, radioGroup: RadioGroup?) {
        (radioGroup?.children as Sequence<RadioButton>).forEach { radiobutton ->
            resetButton(radiobutton)
        }
        radioGroup?.let {
            val checkedButton = it.getChildAt(index) as? RadioButton
            checkedButton?.let { checkedButton ->
                setCheckedButton(checkedButton)
            }
        }
    }

    /**
     * A transparent tint hides the check icon without removing its drawable.
     */
    private fun resetButton(radioButton: RadioButton) {
        val checkedColor = ContextCompat.getColor(requireContext(), R.color.white)
        radioButton.apply {
            buttonTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            setTextColor(checkedColor)
        }
    }

    private fun setCheckedButton(radioButton: RadioButton) {
        val checkedColor = ContextCompat.getColor(requireContext(), R.color.aqua_marine)
        radioButton.apply {
            setButtonDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_baseline_check_24
                )
            )
            buttonTintList = ColorStateList.valueOf(checkedColor)
            setTextColor(checkedColor)
        }
    }

    /**
     * The group is emptied first, so repeated emissions do not stack duplicate buttons. An empty
     * list hides the whole section and sets no listener.
     */
    private fun populateRadioGroup(
        rootLayout: ViewGroup?,
        languageOptions: List<LanguageOption>,
        radioGroup: RadioGroup?,
        onCheckedChangeListener: RadioGroup.OnCheckedChangeListener,
    ) {
        radioGroup?.removeAllViews()

        if (languageOptions.isNotEmpty()) {
            languageOptions.forEach {
                radioGroup?.addView(createRadioButton(it))
            }

            radioGroup?.setOnCheckedChangeListener(onCheckedChangeListener)
            rootLayout?.setIsVisible(true)
        } else {
            rootLayout?.setIsVisible(false)
        }
    }

    private fun createRadioButton(languageOption: LanguageOption): RadioButton {
        val paramsGroup = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // setMargins takes pixels, so this is a 24 px gap below each button.
        paramsGroup.setMargins(0, 0, 0, 24)
        return RadioButton(context).apply {
            buttonTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.aqua_marine))
            setButtonDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_baseline_check_24
                )
            )
            // The right-to-left direction moves the check drawable to the other side of the label.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            layoutParams = paramsGroup
            text = languageOption.language
            // getDimension already returns pixels, so the pixel unit keeps the size from being
            // scaled a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.textSmall))
            // The option is found again from the checked id through this hash
            id = languageOption.id.hashCode()
            setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

}

package ar.com.midarix.attv.android.myminerva.valsaFen.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import ar.com.midarix.attv.android.myminerva.R

/** The subtitles' style, opened from the audio and subtitles panel; its back arrow returns to it. */
class AudioSubtitlesStyleDialog : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.audio_subtitles_style_dialog_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.imgBack).setOnClickListener { parentFragmentManager.popBackStack() }
    }
}

/*
 * Gives the audio and subtitles dialog typed access to its back image, its edit button, its two
 * option groups and its size and letter-and-background rows. inflate inflates the layout, attaches
 * it to the parent when asked and then calls bind, which wraps the root. The constructor looks up
 * every view once under that root.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.audio_subtitles_dialog_fragment (the player's audio and subtitles). */
public final class AudioSubtitlesDialogFragmentBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView imgBack;
    @NonNull public final TextView editSubtitleButton;
    @NonNull public final LinearLayout linearLayoutSize;
    @NonNull public final RadioGroup radioGroupAudio;
    @NonNull public final LinearLayout linearLayoutLetterAndBackground;
    @NonNull public final RadioGroup radioGroupSubtitles;

    /**
     * Each lookup searches the whole tree under rootView. If an id is missing from the layout, its
     * field is left null.
     */
    private AudioSubtitlesDialogFragmentBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        imgBack = rootView.findViewById(R.id.imgBack);
        editSubtitleButton = rootView.findViewById(R.id.editSubtitleButton);
        linearLayoutSize = rootView.findViewById(R.id.linearLayoutSize);
        radioGroupAudio = rootView.findViewById(R.id.radioGroupAudio);
        linearLayoutLetterAndBackground = rootView.findViewById(R.id.linearLayoutLetterAndBackground);
        radioGroupSubtitles = rootView.findViewById(R.id.radioGroupSubtitles);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AudioSubtitlesDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the returned root is the layout's own view. The parent,
        // when given, still provides layout params.
        View root = inflater.inflate(R.layout.audio_subtitles_dialog_fragment, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(root);
        }
        // Going through bind gives inflated views and existing views the same lookup path.
        return bind(root);
    }

    @NonNull
    public static AudioSubtitlesDialogFragmentBinding bind(@NonNull View view) {
        // The view must be the layout's LinearLayout root; any other type throws
        // ClassCastException.
        return new AudioSubtitlesDialogFragmentBinding((LinearLayout) view);
    }
}

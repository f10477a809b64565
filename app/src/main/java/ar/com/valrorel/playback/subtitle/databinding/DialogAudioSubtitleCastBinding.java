/*
 * View binding for the cast audio and subtitle dialog. inflate builds the layout, whose root must
 * be a LinearLayout for the cast to succeed. The constructor then looks up the back button and the
 * audio and subtitle lists by id, once. getRoot hands back that root.
 */
package ar.com.valrorel.playback.subtitle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ar.com.valrorel.playback.subtitle.R;

/** Typed handles for the views of R.layout.dialog_audio_subtitle_cast (the cast audio and subtitles). */
public final class DialogAudioSubtitleCastBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView ivAudioSubtitleCastBack;
    @NonNull public final RecyclerView rvAudioSubtitleCastAudioList;
    @NonNull public final RecyclerView rvAudioSubtitleCastSubtitleList;

    private DialogAudioSubtitleCastBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        ivAudioSubtitleCastBack = rootView.findViewById(R.id.iv_audio_subtitle_cast_back);
        rvAudioSubtitleCastAudioList = rootView.findViewById(R.id.rv_audio_subtitle_cast_audio_list);
        rvAudioSubtitleCastSubtitleList = rootView.findViewById(R.id.rv_audio_subtitle_cast_subtitle_list);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAudioSubtitleCastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still uses parent for layout params but returns the
        // inflated view itself, so the cast below gets the layout's root rather than parent.
        View root = inflater.inflate(R.layout.dialog_audio_subtitle_cast, parent, false);
        // With attachToParent true, parent must not be null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogAudioSubtitleCastBinding((LinearLayout) root);
    }
}

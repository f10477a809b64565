/*
 * Wraps the cast audio and subtitles dialog, whose root is a LinearLayout. The constructor looks
 * up the back button and the two track lists once, by id. inflate is the only way to build one,
 * because the constructor is private.
 */
package ar.com.valrorel.subtitle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ar.com.valrorel.subtitle.R;

/** Typed handles for the views of R.layout.dialog_audio_and_subs_cast (the cast audio and subtitles). */
public final class DialogAudioAndSubsCastBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView ivAudioAndSubsCastBackButton;
    @NonNull public final RecyclerView audioCastList;
    @NonNull public final RecyclerView subCastList;

    private DialogAudioAndSubsCastBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        ivAudioAndSubsCastBackButton = rootView.findViewById(R.id.iv_audio_and_subs_cast_back_button);
        audioCastList = rootView.findViewById(R.id.audio_cast_list);
        subCastList = rootView.findViewById(R.id.sub_cast_list);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAudioAndSubsCastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching it, so the view returned is the LinearLayout
        // root itself. It is added by hand afterwards, which means parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_audio_and_subs_cast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        return new DialogAudioAndSubsCastBinding((LinearLayout) root);
    }
}

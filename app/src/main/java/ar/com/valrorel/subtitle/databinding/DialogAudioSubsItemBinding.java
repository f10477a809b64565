/*
 * Wraps one track row, whose layout is a single RadioButton, so the root and rbDialogAudioSubs are
 * the same view. inflate inflates the row without attaching it, adds it to parent only when asked,
 * and then hands it to bind.
 */
package ar.com.valrorel.subtitle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ar.com.valrorel.subtitle.R;

/** Typed handles for the views of R.layout.dialog_audio_subs_item (a track of a cast dialog's list). */
public final class DialogAudioSubsItemBinding implements ViewBinding {
    @NonNull private final RadioButton rootView;
    @NonNull public final RadioButton rbDialogAudioSubs;

    private DialogAudioSubsItemBinding(@NonNull RadioButton rootView) {
        this.rootView = rootView;
        // The layout has no children, so the named view is the root itself rather than a child
        // found by id.
        rbDialogAudioSubs = rootView;
    }

    @Override
    @NonNull
    public RadioButton getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAudioSubsItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_audio_subs_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAudioSubsItemBinding bind(@NonNull View view) {
        // bind wraps a row view that has already been inflated. It casts the view to RadioButton,
        // so passing any other view type throws ClassCastException.
        return new DialogAudioSubsItemBinding((RadioButton) view);
    }
}

/*
 * Holds the view binding for fragment_player, whose root is itself a ComposeView, so rootView and
 * playerComposeView refer to the same view. inflate builds the tree and passes it to bind.
 */
package ar.com.valrorel.playback.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import ar.com.valrorel.playback.player.R;

public final class FragmentPlayerBinding implements ViewBinding {
    public final ComposeView playerComposeView;
    private final ComposeView rootView;

    private FragmentPlayerBinding(ComposeView rootView, ComposeView playerComposeView) {
        this.rootView = rootView;
        this.playerComposeView = playerComposeView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ComposeView getRoot() {
        return this.rootView;
    }

    public static FragmentPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added only when attachToParent is true; a null parent
        // in that case throws at addView.
        View root = inflater.inflate(R.layout.fragment_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPlayerBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root is cast to ComposeView for both fields, so a root of another type throws
        // ClassCastException.
        return new FragmentPlayerBinding((ComposeView) rootView, (ComposeView) rootView);
    }
}

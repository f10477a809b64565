/*
 * Holds the view binding for activity_player_pip, whose root is itself the FragmentContainerView,
 * so rootView and fcvPlayerPip refer to the same view. inflate builds the tree and hands it to
 * bind, which wraps it.
 */
package ar.com.valrorel.playback.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import ar.com.valrorel.playback.player.R;

public final class ActivityPlayerPipBinding implements ViewBinding {
    public final FragmentContainerView fcvPlayerPip;
    private final FragmentContainerView rootView;

    private ActivityPlayerPipBinding(FragmentContainerView rootView, FragmentContainerView fcvPlayerPip) {
        this.rootView = rootView;
        this.fcvPlayerPip = fcvPlayerPip;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FragmentContainerView getRoot() {
        return this.rootView;
    }

    public static ActivityPlayerPipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPlayerPipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching and added afterwards only on request. With
        // attachToParent true, a null parent causes a NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_player_pip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPlayerPipBinding bind(View rootView) {
        // A null view is refused with a NullPointerException naming rootView before any cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root is cast to FragmentContainerView and used for both fields; a root of any other
        // type throws ClassCastException.
        return new ActivityPlayerPipBinding((FragmentContainerView) rootView, (FragmentContainerView) rootView);
    }
}

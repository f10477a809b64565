/*
 * Looks up the storefront layout's four views once after inflation. The filters button and the
 * no-network drawer are included layouts wrapped in their own bindings, and the drawer's binding
 * is built directly with no binding component.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.fragment_gop (GOPFragment). */
public final class FragmentGopBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final BtnFiltersBinding btnFiltersStoreFront;
    @NonNull public final LinearLayout llContainerStoreFront;
    @NonNull public final NoNetworkBinding noNetworkDrawer;
    @NonNull public final Toolbar toolbarStoreFront;

    private FragmentGopBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // BtnFiltersBinding.bind receives the included layout's root, found by id.
        btnFiltersStoreFront = BtnFiltersBinding.bind(rootView.findViewById(R.id.btnFiltersStoreFront));
        llContainerStoreFront = rootView.findViewById(R.id.llContainerStoreFront);
        noNetworkDrawer = new NoNetworkBindingImpl(null, rootView.findViewById(R.id.noNetworkDrawer));
        toolbarStoreFront = rootView.findViewById(R.id.toolbarStoreFront);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the call returns the layout root itself, while a given parent
        // still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_gop, parent, false);
        // When attachToParent is true, parent must not be null.
        if (attachToParent) parent.addView(root);
        // The cast requires the layout root to be a FrameLayout.
        return new FragmentGopBinding((FrameLayout) root);
    }
}

/*
 * Holds direct references to the views of the home page layout, so callers avoid repeated id
 * lookups. inflate creates the view tree and may add it to the parent. The private constructor
 * then resolves every field once from the root with findViewById, and wraps the no-network area in
 * its own binding built over the found view. Nothing here updates the fields afterwards; they stay
 * fixed for the binding's life.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.fragment_page (a page of the home). */
public final class FragmentPageBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final AppBarLayout appBarHome;
    @NonNull public final Button btnRetryStripes;
    @NonNull public final LinearLayout clEmptyState;
    @NonNull public final LinearLayout clSections;
    @NonNull public final ImageView itemPageLogo;
    @NonNull public final TextView itemPageTitle;
    @NonNull public final NoNetworkBinding noNetworkStoreHome;
    @NonNull public final ProgressBar progressLoading;
    @NonNull public final RecyclerView recyclerViewStripesHome;
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView txtEmptyState;
    @NonNull public final View viewMarginTop;

    /**
     * Called only from inflate, after the whole layout has been built.
     */
    private FragmentPageBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        appBarHome = rootView.findViewById(R.id.app_bar_home);
        btnRetryStripes = rootView.findViewById(R.id.btn_retry_stripes);
        clEmptyState = rootView.findViewById(R.id.cl_empty_state);
        clSections = rootView.findViewById(R.id.cl_sections);
        itemPageLogo = rootView.findViewById(R.id.item_page_logo);
        itemPageTitle = rootView.findViewById(R.id.item_page_title);
        // NoNetworkBindingImpl gets no DataBindingComponent, and takes the found included view as
        // its root.
        noNetworkStoreHome = new NoNetworkBindingImpl(null, rootView.findViewById(R.id.no_network_store_home));
        progressLoading = rootView.findViewById(R.id.progress_loading);
        recyclerViewStripesHome = rootView.findViewById(R.id.recycler_view_stripes_home);
        toolbar = rootView.findViewById(R.id.toolbar);
        txtEmptyState = rootView.findViewById(R.id.txt_empty_state);
        viewMarginTop = rootView.findViewById(R.id.view_margin_top);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout attributes become fitting LayoutParams.
        // Attaching is done by hand below, so that the returned root is the layout's own
        // FrameLayout rather than the parent.
        View root = inflater.inflate(R.layout.fragment_page, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        // The cast holds only if the layout's root element is a FrameLayout.
        return new FragmentPageBinding((FrameLayout) root);
    }
}

/*
 * Binds the search screen's layout: inflate builds the tree, and the constructor resolves the
 * toolbar frame plus three nested layouts, each wrapped in its own binding. Two of the nested
 * bindings are created directly as Impl classes with no component, while the content area uses its
 * binding's static bind.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.fragment_search (SearchFragment). */
public final class FragmentSearchBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final NoNetworkMyContentBinding noNetworkLayout;
    @NonNull public final SearchContentLayoutBinding searchContentLayout;
    @NonNull public final FrameLayout searchToolbar;
    @NonNull public final ToolbarSearchBinding searchToolbarContent;

    private FragmentSearchBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        noNetworkLayout = new NoNetworkMyContentBindingImpl(null, rootView.findViewById(R.id.noNetworkLayout));
        searchContentLayout = SearchContentLayoutBinding.bind(rootView.findViewById(R.id.searchContentLayout));
        searchToolbar = rootView.findViewById(R.id.searchToolbar);
        searchToolbarContent = new ToolbarSearchBindingImpl(null, rootView.findViewById(R.id.searchToolbarContent));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root's layout_ attributes are not resolved
        // against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return new FragmentSearchBinding((FrameLayout) root);
    }
}

/*
 * Keeps the toolbar and the avatar list of the avatar icon picker layout, both resolved once by id
 * right after inflation; nothing here fills them.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.fragment_select_avatar_icon (SelectAvatarIconFragment). */
public final class FragmentSelectAvatarIconBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final RecyclerView recyclerAvatars;

    private FragmentSelectAvatarIconBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        recyclerAvatars = rootView.findViewById(R.id.recyclerAvatars);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSelectAvatarIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent only to get its LayoutParams; attaching waits for the next
        // line.
        View root = inflater.inflate(R.layout.fragment_select_avatar_icon, parent, false);
        // Needs a non-null parent when attachToParent is true.
        if (attachToParent) parent.addView(root);
        // The layout's root element must be a LinearLayout for this cast.
        return new FragmentSelectAvatarIconBinding((LinearLayout) root);
    }
}

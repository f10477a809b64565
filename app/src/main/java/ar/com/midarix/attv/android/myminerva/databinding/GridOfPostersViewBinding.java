/*
 * Holds the title and the list of a posters grid layout, resolved by id once after inflation;
 * nothing here sets the list's adapter or the title text.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.grid_of_posters_view (GridOfPostersView). */
public final class GridOfPostersViewBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final RecyclerView recyclerViewGridOfPosters;
    @NonNull public final TextView txtTitleGridOfPosters;

    private GridOfPostersViewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        recyclerViewGridOfPosters = rootView.findViewById(R.id.recyclerViewGridOfPosters);
        txtTitleGridOfPosters = rootView.findViewById(R.id.txtTitleGridOfPosters);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridOfPostersViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here the parent only shapes the root's LayoutParams; adding the view happens on the next
        // line, when asked.
        View root = inflater.inflate(R.layout.grid_of_posters_view, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        // The cast needs the layout's root element to be a LinearLayout.
        return new GridOfPostersViewBinding((LinearLayout) root);
    }
}

/*
 * Binds one livetv_channel_item row: a nested binding for its channel cell, and the recycler view
 * of its programs. The nested binding is built from the row's own view with id channelLayout, so
 * the cell's handles come from the same view tree as the row.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.livetv_channel_item (a channel's row of the guide). */
public final class LivetvChannelItemBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final LivetvChannelLayoutBinding channelLayout;
    @NonNull public final RecyclerView programsRecyclerView;

    private LivetvChannelItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // LivetvChannelLayoutBinding.bind casts this view to LinearLayout, so the cell found here
        // must be of that type.
        channelLayout = LivetvChannelLayoutBinding.bind(rootView.findViewById(R.id.channelLayout));
        programsRecyclerView = rootView.findViewById(R.id.programsRecyclerView);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LivetvChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.livetv_channel_item, parent, false);
        // attachToParent true needs a non-null parent. The root is added after inflation, so the
        // root is what gets bound, not the parent.
        if (attachToParent) parent.addView(root);
        return new LivetvChannelItemBinding((LinearLayout) root);
    }
}

/*
 * Wraps an inflated channels_view layout so callers reach its arrow, title, channel list and
 * shimmer placeholders through typed fields instead of repeated lookups. inflate builds the view
 * tree and attaches it when asked, then the private constructor looks up each child by id once.
 * container is the root itself, so both names point to one LinearLayout.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.channels_view (a stripe of live channels). */
public final class ChannelsViewBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView arrowRightStripe;
    @NonNull public final LinearLayout container;
    @NonNull public final RecyclerView recyclerViewChannels;
    @NonNull public final FrameLayout shimmerLayoutViewContainer;
    @NonNull public final LinearLayout shimmerViewStripe;
    @NonNull public final TextView title;

    private ChannelsViewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        arrowRightStripe = rootView.findViewById(R.id.arrow_right_stripe);
        // The root doubles as container, so changes made through either field touch the same
        // LinearLayout.
        container = rootView;
        recyclerViewChannels = rootView.findViewById(R.id.recycler_view_channels);
        shimmerLayoutViewContainer = rootView.findViewById(R.id.shimmer_layout_view_container);
        shimmerViewStripe = rootView.findViewById(R.id.shimmer_view_stripe);
        title = rootView.findViewById(R.id.title);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params from it; attaching is left
        // false here and done on the next line when attachToParent is true.
        View root = inflater.inflate(R.layout.channels_view, parent, false);
        if (attachToParent) parent.addView(root);
        return new ChannelsViewBinding((LinearLayout) root);
    }
}

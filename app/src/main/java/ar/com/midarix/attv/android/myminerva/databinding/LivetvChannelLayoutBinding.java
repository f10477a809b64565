/*
 * Wraps an existing livetv_channel_layout view in typed handles: the logo, the number text and two
 * favorite image views inside their frame. There is no inflate, only bind, so the view is inflated
 * elsewhere; LivetvChannelItemBinding builds one from its included cell.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.livetv_channel_layout (a guide row's channel cell). */
public final class LivetvChannelLayoutBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final LinearLayout channelLayout;
    @NonNull public final FrameLayout flFavoriteChannelEPG;
    @NonNull public final ImageView imgChannelEpg;
    @NonNull public final ImageView imgFavoriteActiveChannelEPG;
    @NonNull public final ImageView imgFavoriteChannelEPG;
    @NonNull public final TextView txtChannelNumberEpg;

    private LivetvChannelLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // channelLayout and rootView refer to the same object, so a change made through either one
        // reaches the same view.
        channelLayout = rootView;
        // Each lookup searches the root's subtree once, and findViewById returns null for an id
        // the layout lacks.
        flFavoriteChannelEPG = rootView.findViewById(R.id.flFavoriteChannelEPG);
        imgChannelEpg = rootView.findViewById(R.id.imgChannelEpg);
        imgFavoriteActiveChannelEPG = rootView.findViewById(R.id.imgFavoriteActiveChannelEPG);
        imgFavoriteChannelEPG = rootView.findViewById(R.id.imgFavoriteChannelEPG);
        txtChannelNumberEpg = rootView.findViewById(R.id.txtChannelNumberEpg);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LivetvChannelLayoutBinding bind(@NonNull View view) {
        // The cast throws ClassCastException unless the view is a LinearLayout.
        return new LivetvChannelLayoutBinding((LinearLayout) view);
    }
}

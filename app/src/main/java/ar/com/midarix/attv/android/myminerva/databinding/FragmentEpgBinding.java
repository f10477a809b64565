/*
 * Looks up every view of the TV guide layout once, right after inflation, and keeps typed
 * references so callers avoid repeated findViewById calls. Two ids lead to included layouts, and
 * each is wrapped in its own binding. The error state is wrapped through its static bind, and the
 * no-network drawer through a NoNetworkBindingImpl built directly with no binding component. The
 * layout root must be a FrameLayout, because inflate casts it.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.fragment_epg (the TV guide). */
public final class FragmentEpgBinding implements ViewBinding {
    /**
     * Exposed through getRoot as the FrameLayout it was cast to.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final RecyclerView channelListRecyclerView;
    @NonNull public final LinearLayout clOptions;
    @NonNull public final LinearLayout epgDayButton;
    @NonNull public final FrameLayout epgView;
    @NonNull public final EpgErrorStateBinding errorStateContainer;
    @NonNull public final View gradientBorder;
    @NonNull public final ImageView imgEpgChannelsArrow;
    @NonNull public final ImageView imgFavoriteEPG;
    @NonNull public final LinearLayout llToggleFavoritesEPG;
    @NonNull public final FrameLayout mainLayout;
    @NonNull public final NoNetworkBinding noNetworkDrawer;
    @NonNull public final FrameLayout nowLineLayout;
    @NonNull public final MaterialButton scrollToNowButton;
    @NonNull public final RecyclerView timeLineRecycler;
    @NonNull public final Toolbar toolbarLiveTv;
    @NonNull public final TextView txtEpgChannels;
    @NonNull public final TextView txtEpgDay;
    @NonNull public final TextView txtFavoriteEpg;

    private FragmentEpgBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the whole tree under the root and takes the first match, so ids
        // must be unique in the layout for the right view to be found.
        channelListRecyclerView = rootView.findViewById(R.id.channelListRecyclerView);
        clOptions = rootView.findViewById(R.id.clOptions);
        epgDayButton = rootView.findViewById(R.id.epgDayButton);
        epgView = rootView.findViewById(R.id.epgView);
        errorStateContainer = EpgErrorStateBinding.bind(rootView.findViewById(R.id.errorStateContainer));
        gradientBorder = rootView.findViewById(R.id.gradientBorder);
        imgEpgChannelsArrow = rootView.findViewById(R.id.imgEpgChannelsArrow);
        imgFavoriteEPG = rootView.findViewById(R.id.imgFavoriteEPG);
        llToggleFavoritesEPG = rootView.findViewById(R.id.llToggleFavoritesEPG);
        mainLayout = rootView.findViewById(R.id.mainLayout);
        // Built with a null component instead of through a static bind, so the drawer is bound
        // with no DataBindingComponent.
        noNetworkDrawer = new NoNetworkBindingImpl(null, rootView.findViewById(R.id.noNetworkDrawer));
        nowLineLayout = rootView.findViewById(R.id.nowLineLayout);
        scrollToNowButton = rootView.findViewById(R.id.scrollToNowButton);
        timeLineRecycler = rootView.findViewById(R.id.timeLineRecycler);
        toolbarLiveTv = rootView.findViewById(R.id.toolbarLiveTv);
        txtEpgChannels = rootView.findViewById(R.id.txtEpgChannels);
        txtEpgDay = rootView.findViewById(R.id.txtEpgDay);
        txtFavoriteEpg = rootView.findViewById(R.id.txtFavoriteEpg);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEpgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when a parent is given. The parent still supplies
        // layout params, and the call returns the layout's own root instead of the parent.
        View root = inflater.inflate(R.layout.fragment_epg, parent, false);
        // When attachToParent is true, parent must not be null, because it is used here.
        if (attachToParent) parent.addView(root);
        return new FragmentEpgBinding((FrameLayout) root);
    }
}

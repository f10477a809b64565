package com.vallenex.android.itvfusion.devices.shared.players.voplayer;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.vod.BingeObject;
import com.vallenex.android.cachers.ImageCacher;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.players.PlayerListener;

/**
 * The binge view under the player: near the end of an item it offers the next one by title.
 */
class BingeController {

    private final ConstraintLayout layout;
    private final TextView nextTitle;
    private HlsPlayer player;
    private PlayerListener listener;

    BingeController(ConstraintLayout layout, ImageCacher imageManager, SessionDataManager sessionDataManager) {
        this.layout = layout;
        this.nextTitle = (TextView) layout.findViewById(R.id.binge_next_title);
    }

    void setPlayer(HlsPlayer player, PlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    boolean isShown() {
        return layout.getVisibility() == View.VISIBLE;
    }

    /** Shows the next item's title when there is a next item. */
    void showBinge(BingeObject bingeObject, Playable playing, int remainingSeconds, boolean userIdle, SessionDataManager sessionDataManager) {
        if (bingeObject == null || !bingeObject.hasNext()) return;
        nextTitle.setText(bingeObject.getNextTitle());
        layout.setVisibility(View.VISIBLE);
    }

    /** Hides the view; true when it was shown. */
    boolean hide(boolean userAction) {
        if (!isShown()) return false;
        layout.setVisibility(View.GONE);
        return true;
    }
}

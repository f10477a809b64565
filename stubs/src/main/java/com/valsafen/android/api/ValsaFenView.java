// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valsafen.android.api.player.Player;
import com.valsafen.android.internal.player.StandInPlayer;

/** The player's view; the stand-in draws nothing and hosts a StandInPlayer. */
public class ValsaFenView extends FrameLayout {
    private final StandInPlayer player = new StandInPlayer();

    public ValsaFenView(Context context) {
        super(context);
    }

    public ValsaFenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValsaFenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Player getPlayer() {
        return player;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void onPause() {
        player.pause();
    }

    public void onResume() {
    }

    public void onDestroy() {
        player.destroy();
    }
}

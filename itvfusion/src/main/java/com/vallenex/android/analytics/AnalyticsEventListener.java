/*
 * Callbacks for user actions on login, tabs, search, playback and purchases, which an analytics
 * implementation records.
 */
package com.vallenex.android.analytics;

import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableCopy;

/**
 * Hears what the user does, for analytics.
 */
public interface AnalyticsEventListener {

    void onLogin();

    void onLogout();

    void onTabEnter(int tab);

    void onTabExit(int tab);

    void onSearch(int tab, String query);

    void onStartPlayback(PlayableCopy playable, CommonInfo displayed, int playMode);

    /**
     * Unlike onStartPlayback, this callback also reports whether the user stopped playback and the
     * position at which it stopped.
     */
    void onStopPlayback(PlayableCopy playable, CommonInfo subObject, int playMode, boolean byUser, int position);

    void onTrickplay(Playable playable, CommonInfo displayed, int playMode, int action, int position);

    void onVodPurchase(Playable purchased);
}

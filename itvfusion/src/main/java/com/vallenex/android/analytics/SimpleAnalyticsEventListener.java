/*
 * Implements every listener callback as an empty method, so nothing is recorded.
 */
package com.vallenex.android.analytics;

import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableCopy;

/**
 * A listener that records nothing (used until a real one is set).
 */
public class SimpleAnalyticsEventListener implements AnalyticsEventListener {

    /**
     * Each method has an empty body, so calls have no effect and cost nothing. A subclass can
     * override only the callbacks it needs.
     */
    @Override
    public void onLogin() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onTabEnter(int tab) {
    }

    @Override
    public void onTabExit(int tab) {
    }

    @Override
    public void onSearch(int tab, String query) {
    }

    @Override
    public void onStartPlayback(PlayableCopy playable, CommonInfo displayed, int playMode) {
    }

    @Override
    public void onStopPlayback(PlayableCopy playable, CommonInfo subObject, int playMode, boolean byUser, int position) {
    }

    @Override
    public void onTrickplay(Playable playable, CommonInfo displayed, int playMode, int action, int position) {
    }

    @Override
    public void onVodPurchase(Playable purchased) {
    }
}

/*
 * Each handled callback fills a fresh parameter map with the fields its event needs and passes it
 * to add. add builds the event through the factory and queues it on the manager given to the
 * constructor. Events that the factory rejects with WrongParameterException are logged and
 * dropped, so a bad parameter never throws back into the caller.
 */
package com.vallenex.android.itvfusion.devices.shared.interfaces;

import com.vallenex.android.analytics.AnalyticsDataManager;
import com.vallenex.android.analytics.AnalyticsEventFactory;
import com.vallenex.android.analytics.SimpleAnalyticsEventListener;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.PlayableCopy;
import com.vallenex.android.utils.ItvLog;

import java.util.EnumMap;

/**
 * The main screens' analytics: login, logout, searches and the start and stop of playbacks
 * become events of the session's analytics manager. Other notifications record nothing.
 */
public class AnalyticsEventListenerImpl extends SimpleAnalyticsEventListener {

    private static final String TAG = AnalyticsEventListenerImpl.class.getSimpleName();

    private final AnalyticsDataManager mAnalytics;

    public AnalyticsEventListenerImpl(AnalyticsDataManager analytics) {
        mAnalytics = analytics;
    }

    @Override
    public void onLogin() {
        // Login and logout events carry no parameters.
        add(AnalyticsEventFactory.Event.LOGIN, params());
    }

    @Override
    public void onLogout() {
        add(AnalyticsEventFactory.Event.LOGOUT, params());
    }

    @Override
    public void onSearch(int tab, String query) {
        EnumMap<AnalyticsEventFactory.Param, Object> data = params();
        // The tab index is recorded as the caller passes it.
        data.put(AnalyticsEventFactory.Param.TAB_ID, tab);
        data.put(AnalyticsEventFactory.Param.SEARCH_TERM, query);
        add(AnalyticsEventFactory.Event.SEARCH, data);
    }

    @Override
    public void onStartPlayback(PlayableCopy playable, CommonInfo displayed, int playMode) {
        // Without a playable there is no content id to report, so no event is sent; playback stop
        // is handled the same way.
        if (playable != null) {
            EnumMap<AnalyticsEventFactory.Param, Object> data = params();
            data.put(AnalyticsEventFactory.Param.CONTENT_ID, playable.getUri());
            data.put(AnalyticsEventFactory.Param.CONTENT_TYPE, playable.getType());
            add(AnalyticsEventFactory.Event.PLAYBACK_START, data);
        }
    }

    @Override
    public void onStopPlayback(PlayableCopy playable, CommonInfo subObject, int playMode, boolean byUser, int position) {
        if (playable != null) {
            EnumMap<AnalyticsEventFactory.Param, Object> data = params();
            data.put(AnalyticsEventFactory.Param.CONTENT_ID, playable.getUri());
            data.put(AnalyticsEventFactory.Param.CONTENT_TYPE, playable.getType());
            // Only the stop event carries the position, taken as the caller reports it.
            data.put(AnalyticsEventFactory.Param.POSITION, position);
            add(AnalyticsEventFactory.Event.PLAYBACK_STOP, data);
        }
    }

    /**
     * A new map is made per event, so no parameter carries over from one event to the next;
     * EnumMap keeps the keys in Param's declared order.
     */
    private static EnumMap<AnalyticsEventFactory.Param, Object> params() {
        return new EnumMap<>(AnalyticsEventFactory.Param.class);
    }

    private void add(AnalyticsEventFactory.Event event, EnumMap<AnalyticsEventFactory.Param, Object> data) {
        try {
            // The event is created before anything is queued, so a rejected parameter set leaves
            // the manager untouched.
            mAnalytics.addEvent(AnalyticsEventFactory.createEvent(event, data));
        } catch (AnalyticsEventFactory.WrongParameterException e) {
            ItvLog.w(TAG, e.toString());
        }
    }
}

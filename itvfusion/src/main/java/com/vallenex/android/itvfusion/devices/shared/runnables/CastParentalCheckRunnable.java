/*
 * Looks up a media item by URI and decides whether parental control restricts it, off the UI
 * thread. It then passes the item, an expiry time and the restriction flags to a listener on the
 * UI thread. Items come from the backoffice data store when the source type is BACKOFFICE, and
 * from the session's recordings otherwise. The decision depends on whether the session's parental
 * lock is on and on the item's type. Adult and EPG rules apply to TV channels, and every other
 * item uses its own restricted flag.
 */
package com.vallenex.android.itvfusion.devices.shared.runnables;

import android.net.TrafficStats;
import android.app.Activity;
import android.util.Pair;

import com.google.android.gms.cast.framework.CastSession;
import com.vallenex.android.AbsDataManager;
import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.constants.ExternalSourceType;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.cast.interfaces.CastManagerDataListener;
import com.vallenex.android.itvfusion.devices.shared.utils.RecordingsUtils;
import com.vallenex.android.remotescheduler.RecordingsDataManager;
import com.vallenex.android.utils.ItvLog;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Determines whether an object is restricted and computes an expiration
 * time for the restriction.
 * <p/>
 * After the check is complete, this class runs on the UI thread and calls
 * {@link CastManagerDataListener#receivedData(CommonInfo, boolean, long, boolean, String, CastSession)}
 * with the results of the check.
 */
public class CastParentalCheckRunnable implements Runnable {

    private static final String TAG = CastParentalCheckRunnable.class.getSimpleName();

    /**
     * Needs to be an Activity rather than a plain Context, because run uses runOnUiThread and
     * isFinishing on it.
     */
    private final Activity mContext;
    private final ExternalSourceType externalSourceType;
    private final CastManagerDataListener mListener;
    private final String mMediaUri;
    private final CastSession castSession;

    public CastParentalCheckRunnable(Activity context, ExternalSourceType externalSourceType, String mediaUri, CastManagerDataListener listener, CastSession castSession) {
        mContext = context;
        this.externalSourceType = externalSourceType;
        mListener = listener;
        mMediaUri = mediaUri;
        this.castSession = castSession;
    }

    @Override
    public void run() {
        try {
            // Attaches a fixed stats tag to any network traffic this worker thread makes during
            // the lookups below.
            TrafficStats.setThreadStatsTag(1);
            long restrictedForMillis;
            boolean isCurrentItemRestricted = false;
            final ItvSession session = ItvSession.getInstance();
            final EpgDataManager epg = session.getEpg();
            RecordingsDataManager recordings = session.getRecordings();
            final CommonInfo commonInfo;

            // Read once so that every expiry built below is measured from the same instant.
            long now = new Date().getTime();
            if (externalSourceType == ExternalSourceType.BACKOFFICE) {
                commonInfo = AbsDataManager.get(mMediaUri);
            } else {
                // Returning here means the listener is never called for a non-backoffice item when
                // the session has no recordings manager.
                if (recordings == null) {
                    return; //abort
                }
                // The recordings store is queried with a placeholder object built from the URI and
                // the source type's name.
                commonInfo = recordings.get(RecordingsUtils.getDummyCommonObject(mMediaUri, externalSourceType.name()));
            }
            Pair<Long, Boolean> restriction;
            final boolean isLocked = session.getParental().isLocked();
            // Converts the hour count from the integer resource to milliseconds; for example, a
            // value of 4 gives 14,400,000 ms.
            restrictedForMillis = TimeUnit.HOURS.toMillis(mContext.getResources().getInteger(R.integer.cast_session_timeout_when_restricted_hours));
            //default: no restriction
            restriction = new Pair<>(now + restrictedForMillis, false);
            if (!isLocked) { // NOT Locked
                isCurrentItemRestricted = false;
            } else {// LOCKED
                if (commonInfo.getType() == ItvObjectType.TV_CHANNEL) {
                    // An adult channel is always restricted while locked, with the default window
                    // as its expiry.
                    if (commonInfo.getAdult() == 1) {
                        restriction = new Pair<>(now + restrictedForMillis, true);
                        isCurrentItemRestricted = true;
                    } else if (epg != null) {
                        restriction = epg.getParentalRestrictedUntil(restrictedForMillis, (TvChannel) commonInfo);
                        // Counts as currently restricted only when the EPG returns a positive time
                        // that is already earlier than the clock.
                        isCurrentItemRestricted = restriction.first > 0 && restriction.first < System.currentTimeMillis();
                    }
                } else {
                    isCurrentItemRestricted = commonInfo.isRestricted();
                    // Non-channel items get -1 as the expiry, which the listener receives in place
                    // of a timestamp.
                    restriction = new Pair<>((long) -1, isCurrentItemRestricted);
                }
            }

            // Copied into final locals so the anonymous UI runnable can capture them.
            final Pair<Long, Boolean> finalRestriction = restriction;
            final boolean finalIsCurrentItemRestricted = isCurrentItemRestricted;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips delivery when the activity is closing, so the listener is not called
                    // on a screen that is going away.
                    if (!mContext.isFinishing()) {
                        // The pair's flag is passed first and its time second, followed by the
                        // separately computed current-restriction flag.
                        mListener.receivedData(commonInfo, finalRestriction.second, finalRestriction.first, finalIsCurrentItemRestricted, session.getSessionData().getDeviceId(), castSession);
                    }
                }
            });
        } catch (Exception e) {
            // Only covers the background work: an exception thrown later inside the UI-thread
            // runnable is not caught here, and a failure here means the listener is never called.
            ItvLog.e(TAG, e.toString());
        }
    }
}

/*
 * Defines the abstract remote recording scheduler singleton. The static instantiate method hands
 * construction to RemoteSchedulerManager, and release drops the registered instance through
 * ItvFusionApp. Subclasses supply the server operations for tasks, schedules, assets, channels,
 * DVRs, bookmarks and search. They also supply the concrete classes used for tasks, assets,
 * recorders and channels, while hashClass ties every subclass to one singleton key.
 */
package com.vallenex.android.remotescheduler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.ItvList;
import com.vallenex.android.ItvRootObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.interfaces.Recorder;
import com.vallenex.android.interfaces.Singleton;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.throwables.RemoteSchedulerException;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class RemoteScheduler implements Singleton {

    /**
     * Construction is done by the manager; a failed exchange can surface as
     * RemoteSchedulerCommException carrying a numeric code.
     */
    @NonNull
    public static RemoteScheduler instantiate(Context context, int flags, String username,
                                              String password, String accountUri) throws RemoteSchedulerCommException, InstantiationException, JSONException {
        return RemoteSchedulerManager.instantiate(context, flags, username, password, accountUri);
    }

    /**
     * Releases whatever instance is registered under the RemoteScheduler key, matching the key
     * returned by hashClass below.
     */
    public static void release() {
        ItvFusionApp.release(RemoteScheduler.class);
    }

    public abstract RSUser getRSUser();
    abstract Pair<Long,Long> getNdvrQuota();

    public abstract JSONArray listTasks(String userID);
    public abstract boolean createSchedule(String channelId, int flags, String programId, String recordingUrl,
                                           long startDateTime, String accountUri) throws RemoteSchedulerException;

    public abstract void enableSchedule(String scheduleId, String flags) throws RemoteSchedulerException;
    public abstract void removeSchedule(String recordScheduleId, String deviceUri, String networkClass, String accountUri)
            throws RemoteSchedulerException;

    public abstract JSONArray listChannels();
    public abstract JSONArray listDVRs();
    public abstract JSONArray listTasks();
    public abstract boolean setBookmark(String authToken, String recordID, String actionName,
        String recordScheduleID) throws EdgeCommException;
    public abstract JSONArray listAssets();
    public abstract JSONArray listAssets(String accountUri);
    public abstract void removeAsset(String recordID, String accountUri) throws RemoteSchedulerException;
    public abstract void removeSeries(String recordScheduleID, String accountUri) throws RemoteSchedulerException;
    public abstract String getSearchAddress();
    public abstract JSONArray getNextSearchPage(String searchURL) throws EdgeCommException;

    /**
     * Final, so every implementation registers under RemoteScheduler.class and release can find it
     * without knowing the concrete type.
     */
    @Override
    public final Class<? extends Singleton> hashClass() {
        return RemoteScheduler.class;
    }

    /**
     * Concrete types for parsed tasks, assets, recorders and channels. These methods are
     * package-private, so only code in this package can call them.
     */
    abstract Class<? extends TvRecording> getRecTaskClass();
    abstract Class<? extends TvRecording> getRecAssetClass();
    abstract Class<? extends Recorder> getRecorderClass();
    abstract Class<? extends TvChannel> getRecChannelClass();

    /**
     * Returns at most one element: the recordings root from the current session. The root is added
     * only when recordings data exists and the root reports itself searchable; otherwise the list
     * is empty.
     */
    public final ItvList<ItvRootObject> getRootSearchables() {
        ItvList<ItvRootObject> rv = new ItvList<ItvRootObject>();
        RecordingsDataManager recData = ItvSession.getInstance().getRecordings();
        if (recData != null) {
            ItvRootObject root = recData.getRoot();
            if (root.isSearchable()) {
                rv.add(root);
            }
        }
        return rv;
    }

    /**
     * Carries the numeric code of a failed exchange, readable through getCode; no message is set.
     */
    public static class RemoteSchedulerCommException extends Exception {

        private static final long serialVersionUID = 1L;

        final private int mCode;

        public RemoteSchedulerCommException(int code) {
            super();
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }

    /**
     * Has no fields; toString returns the fixed text conflict.
     */
    public static class Conflict {

        @Override
        public String toString() {
            return "conflict";
        }
    }
}

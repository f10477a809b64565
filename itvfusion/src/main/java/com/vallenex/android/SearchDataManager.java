/*
 * Collects the root searchable objects from the edge manager and from whichever optional sources
 * are supplied (remote scheduler, recordings, EPG), and keeps them ordered by type. It turns a
 * search text into one search object per root for the search provider to page through. It also
 * fetches recording search pages from the remote scheduler. It loads full details for search hits
 * by type, parsing the edge manager's JSON for seasons, episodes, movies and shows and handing
 * every other type to its default data manager. The root list is fixed at construction.
 */
package com.vallenex.android;

import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.tv.ItvTvEpisodeObject;
import com.vallenex.android.backoffice.tv.ItvTvMovieObject;
import com.vallenex.android.backoffice.tv.ItvTvSeasonObject;
import com.vallenex.android.backoffice.tv.ItvTvShowObject;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.MultipleSources;
import com.vallenex.android.interfaces.TvEpisode;
import com.vallenex.android.remotescheduler.RecordingsDataManager;
import com.vallenex.android.remotescheduler.RecordingsDataManager_v3;
import com.vallenex.android.remotescheduler.RemoteScheduler;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.ListUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDataManager extends AbsDataManager {

    private static final String TAG = "SearchDataManager";

    /**
     * Fixed after construction; its order sets the order of getSearchables results.
     */
    private final List<ItvRootObject> rootObjects;

    private final EpgDataManager epg;

    private final RemoteScheduler remoteScheduler;

    public SearchDataManager(ItvEdgeManager edgeManager, EpgDataManager epgDM,
            RemoteScheduler remoteScheduler, RecordingsDataManager_v3 recordings) {
        super(edgeManager);

        epg = epgDM;

        this.remoteScheduler = remoteScheduler;

        // Edge manager roots are always included; each other source adds roots only when it was
        // supplied non-null.
        List<ItvRootObject> temp = new ArrayList<>();
        temp.addAll(edgeManager.getRootSearchables());
        if (remoteScheduler != null) {
            temp.addAll(remoteScheduler.getRootSearchables());
        }
        if (recordings != null) {
            temp.add(recordings.getSearchRoot());
        }
        if (epgDM != null) {
            // The EPG adds the shared static live-channels root, not a root owned by this
            // instance.
            temp.add(EpgDataManager.LIVE_CHANNELS_ROOT);
        }
        
        // Roots are ordered with ListUtils.sortListByType using the type sequence VOD, LIVE_TV,
        // DVR, LIVE_CHANNEL.
        rootObjects = ListUtils.sortListByType(temp, ItvObjectType.VOD,
                ItvObjectType.LIVE_TV, ItvObjectType.DVR, ItvObjectType.LIVE_CHANNEL);
    }

    /**
     * Builds a new search object for the given text from each root, in root order, so the result
     * size always equals the number of roots.
     */
    public List<ItvParentObject> getSearchables(String text) {
        List<ItvParentObject> result = new ArrayList<>(rootObjects.size());
        for (ItvRootObject ro : rootObjects) {
            result.add(ro.getSearch(text));
        }
        return result;
    }

    //Should not be called in UI thread
    List<CommonInfo> getRecordingsPage(String text) throws EdgeCommException {
        // Recordings are taken from the session, not from the constructor argument. Both they and
        // the remote scheduler must be present; otherwise an EdgeCommException is thrown before
        // any request is made.
        RecordingsDataManager recordings = ItvSession.getInstance().getRecordings();
        if (recordings == null) {
            throw new EdgeCommException("RecordingsDataManager is not available!");
        }

        if (remoteScheduler == null) {
            throw new EdgeCommException("RemoteScheduler is not available!");
        }

        // Fetches a page of scheduler hits as JSON and keeps only their id strings.
        JSONArray jsa = remoteScheduler.getNextSearchPage(text);
        int len = jsa.length();
        List<String> items = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jso = jsa.getJSONObject(i);
                if (jso != null) {
                    // An entry without an id adds "-1"; null entries and entries that fail to
                    // parse are skipped.
                    items.add(jso.optString("id", "-1"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The collected ids are mapped to recording items by getMatching.
        return recordings.getMatching(items);
    }

    /**
     * Returns true as soon as one root reports that it is searchable; an empty list returns false.
     */
    public boolean isAnySearchable(List<ItvRootObject> roots) {
        for (ItvRootObject ro : roots) {
            if (ro.isSearchable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Search results are not parsed here; this always returns null.
     */
    @Override
    public <T extends CommonInfo> T parse(JSONObject jso) {
        return null;
    }

    /**
     * Loads full details for the four TV types by parsing the edge manager's details response into
     * the matching class. Reflection, argument and IO failures are logged and give null, while
     * other exceptions, such as EdgeCommException, propagate to the caller.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends CommonInfo> T get(CommonInfo object)
            throws InstantiationException, IOException, EdgeCommException {

        ItvLog.d(TAG, "get() " + object.getUri());

        switch (object.getType()) {
            case SEASON: {
                try {
                    ItvTvSeasonObject tv = ItvJSONParser.parse(ItvTvSeasonObject.class, edgeManager.getDetails(object));
                    return (T) tv;
                } catch (NoSuchMethodException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (IllegalAccessException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (IllegalArgumentException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (InvocationTargetException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (IOException e) {
                    ItvLog.e(TAG, e.toString());
                }
                return null;
            }
            case EPISODE: {
                try {
                    ItvTvEpisodeObject tv = ItvJSONParser.parse(ItvTvEpisodeObject.class, edgeManager.getDetails(object));
                    // When an EPG is present, the episode's sources are linked to their channels
                    // before the episode is returned.
                    if (epg != null) {
                        epg.setChannelForProgram(((TvEpisode) tv).getSources());
                    }
                    return (T) tv;
                } catch (NoSuchMethodException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (IllegalAccessException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (IllegalArgumentException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (InvocationTargetException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (IOException e) {
                    ItvLog.e(TAG, e.toString());
                }
                return null;
            }
            case MOVIE: {
                try {
                    ItvTvMovieObject tv = ItvJSONParser.parse(ItvTvMovieObject.class, edgeManager.getDetails(object));

                    if (epg != null) {
                        epg.setChannelForProgram(((MultipleSources) tv).getSources());
                    }
                    return (T) tv;
                } catch (NoSuchMethodException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (IllegalAccessException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (IllegalArgumentException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (InvocationTargetException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (IOException e) {
                    ItvLog.e(TAG, e.toString());
                }
                return null;
            }
            case SHOW: {
                try {
                    ItvTvShowObject tv = ItvJSONParser.parse(ItvTvShowObject.class, edgeManager.getDetails(object));
                    if (epg != null) {
                        epg.setChannelForProgram(((MultipleSources) tv).getSources());
                    }
                    return (T) tv;
                } catch (NoSuchMethodException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (IllegalAccessException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (IllegalArgumentException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (InvocationTargetException e) {
                    ItvLog.e(TAG, e.toString());
                } catch (IOException e) {
                    ItvLog.e(TAG, e.toString());
                }
                return null;
            }
        }

        // Every other type is delegated to the default data manager declared by that type.
        return object.getType().getDefaultDataManager().get(object);
    }

    /**
     * Nothing to release; the root list lives as long as this manager.
     */
    @Override
    public void cleanup() {
        
    }
}

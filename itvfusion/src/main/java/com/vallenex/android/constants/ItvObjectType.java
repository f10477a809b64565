/*
 * Classifies the kinds of content object the library handles and ties each kind to the classes and
 * manager used for it. Each constant stores a browseClass, and getDefaultClass gives a second
 * per-kind class that for several kinds differs from it. getDefaultDataManager picks a manager
 * from the ItvSession singleton and throws when a kind has none. valueOfOpt turns a name into a
 * constant, falling back to GENERIC, and the three boolean methods sort kinds into fixed groups
 * for callers.
 */
package com.vallenex.android.constants;

import android.support.annotation.NonNull;

import com.vallenex.android.AbsDataManager;
import com.vallenex.android.ItvCategoryObject;
import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvRating;
import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.tv.ItvChannelObject;
import com.vallenex.android.backoffice.tv.ItvProgramObject;
import com.vallenex.android.backoffice.tv.ItvSeriesObject;
import com.vallenex.android.backoffice.tv.ItvTvAssetObject;
import com.vallenex.android.backoffice.tv.ItvTvEpisodeItemObject;
import com.vallenex.android.backoffice.tv.ItvTvEpisodeObject;
import com.vallenex.android.backoffice.tv.ItvTvMovieDetailsObject;
import com.vallenex.android.backoffice.tv.ItvTvMovieObject;
import com.vallenex.android.backoffice.tv.ItvTvSeasonItemObject;
import com.vallenex.android.backoffice.tv.ItvTvSeasonObject;
import com.vallenex.android.backoffice.tv.ItvTvShowItemObject;
import com.vallenex.android.backoffice.tv.ItvTvShowObject;
import com.vallenex.android.backoffice.vod.ItvTrailerObject;
import com.vallenex.android.backoffice.vod.ItvVodAssetObject;
import com.vallenex.android.backoffice.vod.ItvVodBundleObject;
import com.vallenex.android.backoffice.vod.ItvVodSeasonObject;
import com.vallenex.android.backoffice.vod.ItvVodSeriesObject;
import com.vallenex.android.remotescheduler.ScheduleBrowse;
import com.vallenex.android.remotescheduler.SeasonRecording;
import com.vallenex.android.remotescheduler.SeasonRecordingDetails;
import com.vallenex.android.remotescheduler.SingleRecording;
import com.vallenex.android.remotescheduler.SingleRecordingDetails;
import com.vallenex.android.utils.ItvLog;

public enum ItvObjectType {
    USER_ACCOUNT(ItvCommonObject.class),
    GENERIC(ItvCommonObject.class),
    VOD(ItvCategoryObject.class),
    /**
     * Constants written without an argument, like this one, reach the no-argument constructor and
     * so get ItvCommonObject as their browseClass.
     */
    LIVE_TV,
    LIVE_CHANNEL,
    RECORDING,
    TV_SCHEDULE(ItvProgramObject.class), // TARGET: ItvTvAssetObject
    SEASON(ItvTvSeasonItemObject.class),
    EPISODE(ItvTvEpisodeItemObject.class),
    MOVIE(ItvTvMovieObject.class),
    SHOW(ItvTvShowItemObject.class),

    TV_CHANNEL(ItvChannelObject.class),
    ASSET(ItvVodAssetObject.class),
    CATEGORY(ItvCategoryObject.class),
    BUNDLE,
    TRAILER,
    DVR(ItvCommonObject.class),
    FAVORITES(ItvCommonObject.class),
    RECOMMENDATION(ItvCategoryObject.class),

    VOD_SERIES(ItvVodSeriesObject.class),
    VOD_SEASON(ItvVodSeasonObject.class),

    // Custom
    APP_LIBRARY_ITEM,

    // Recordings
    SERIES_SCHEDULE(ScheduleBrowse.class),
    SINGLE_SCHEDULE(ScheduleBrowse.class),
    SEASON_RECORDING(SeasonRecording.class),
    SINGLE_RECORDING(SingleRecording.class),
    SERIES,

    // Ratings
    MOVIE_RATING(ItvRating.class),
    TV_RATING(ItvRating.class);

    /**
     * Set once per constant in the constructor; every constant passes a class literal, so it is
     * never null.
     */
    public final Class<?> browseClass;
    private static final String TAG = ItvObjectType.class.getSimpleName();

    /**
     * Delegates so that the one-argument constructor stays the only place that sets browseClass.
     */
    ItvObjectType() {
        this(ItvCommonObject.class);
    }

    ItvObjectType(Class<?> browseClass) {
        this.browseClass = browseClass;
    }

    /**
     * Parses a constant name with the exact, case-sensitive match of valueOf, so "asset" gives
     * GENERIC rather than ASSET. An unknown name is logged at debug level before the fallback. A
     * null string is not caught here, because valueOf throws NullPointerException for it.
     */
    public static ItvObjectType valueOfOpt(String val) {
        ItvObjectType ret;
        try {
            ret = ItvObjectType.valueOf(val);
        } catch (IllegalArgumentException e) {
            ItvLog.d(TAG, e.toString());
            ret = ItvObjectType.GENERIC;
        }
        return ret;
    }

    @NonNull
    public AbsDataManager getDefaultDataManager() throws InstantiationException {
        AbsDataManager manager = null;
        // The session singleton is fetched up front, even for kinds that end up with no manager.
        ItvSession session = ItvSession.getInstance();
        // Kinds share managers in groups: the six from CATEGORY to VOD_SEASON use the VOD
        // categories manager, channels and schedules use the EPG, SHOW, EPISODE, MOVIE and SEASON
        // use the search manager, and the four schedule and recording kinds use the v3 recordings
        // manager.
        switch (this) {
            case CATEGORY:
            case TRAILER:
            case BUNDLE:
            case ASSET:
            case VOD_SERIES:
            case VOD_SEASON:
                manager = session.getVodCategoriesManager();
                break;

            case TV_CHANNEL:
            case TV_SCHEDULE:
                manager = session.getEpg();
                break;

            case SHOW:
            case EPISODE:
            case MOVIE:
            case SEASON:
                manager = session.getSearchManager();
                break;

            case RECORDING:
                manager = session.getRecordings();
                break;

            case SERIES:
                manager = session.getAnyManager();
                break;

            case SERIES_SCHEDULE:
            case SINGLE_SCHEDULE:
            case SEASON_RECORDING:
            case SINGLE_RECORDING:
                manager = session.getRecordings_v3();
                break;
        }
        // Kinds with no case above, such as GENERIC, DVR, FAVORITES or the rating kinds, keep
        // manager null and reach this throw. So does any kind whose session getter returns null.
        // This check is what makes the @NonNull return hold.
        if (null == manager)
            throw new InstantiationException("Manager not instantiated for type " + this);

        return manager;
    }

    /**
     * Returns a per-kind class that is not always browseClass: MOVIE gives ItvTvMovieDetailsObject
     * where its browseClass is ItvTvMovieObject, and SINGLE_RECORDING gives SingleRecordingDetails
     * instead of SingleRecording. The result is null for the kinds that only break below and for
     * kinds missing from the switch, such as APP_LIBRARY_ITEM and the rating kinds, so callers
     * must handle null.
     */
    public Class<?> getDefaultClass() {
        Class<?> ret = null;
        switch (this) {

            case SERIES_SCHEDULE:
                ret = ScheduleBrowse.class;
                break;

            case SINGLE_SCHEDULE:
                ret = ScheduleBrowse.class;
                break;

            case SINGLE_RECORDING:
                ret = SingleRecordingDetails.class;
                break;

            case SEASON_RECORDING:
                ret = SeasonRecordingDetails.class;
                break;

            // Cases that only break leave ret null, exactly as the kinds left out of the switch
            // do.
            case GENERIC:
                break;
            case RECORDING:
                break;
            case DVR:
                break;
            case SERIES:
                ret = ItvSeriesObject.class;
                break;
            case FAVORITES:
                break;
            case LIVE_TV:
                break;
            case LIVE_CHANNEL:
                break;
            case VOD:
                break;
            case CATEGORY:
                ret = ItvCategoryObject.class;
                break;
            case TRAILER:
                ret = ItvTrailerObject.class;
                break;
            case ASSET:
                ret = ItvVodAssetObject.class;
                break;
            case BUNDLE:
                ret = ItvVodBundleObject.class;
                break;
            case TV_SCHEDULE:
                ret = ItvTvAssetObject.class;
                break;
            case MOVIE:
                ret = ItvTvMovieDetailsObject.class;
                break;
            case SHOW:
                ret = ItvTvShowObject.class;
                break;
            case SEASON:
                ret = ItvTvSeasonObject.class;
                break;
            case EPISODE:
                ret = ItvTvEpisodeObject.class;
                break;
            case TV_CHANNEL:
                ret = ItvChannelObject.class;
                break;
            case RECOMMENDATION:
                break;
            case VOD_SERIES:
                ret = ItvVodSeriesObject.class;
                break;
            case VOD_SEASON:
                ret = ItvVodSeasonObject.class;
                break;
        }
        return ret;
    }

    /**
     * True only for the six series and season kinds, including their schedule, recording and VOD
     * forms; every other kind, EPISODE included, gives false.
     */
    public boolean isStackOfPosters() {
        switch (this) {
            case SERIES_SCHEDULE:
            case SEASON_RECORDING:
            case SERIES:
            case VOD_SEASON:
            case VOD_SERIES:
            case SEASON:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for ASSET, VOD_SEASON and VOD_SERIES; CATEGORY, BUNDLE and TRAILER share their
     * manager but give false here.
     */
    public boolean useImageTags() {
        switch (this) {
            case ASSET:
            case VOD_SEASON:
            case VOD_SERIES:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for nine kinds: LIVE_TV, SERIES, SEASON, TV_CHANNEL, TV_SCHEDULE and the four schedule
     * and recording kinds. LIVE_CHANNEL, RECORDING, SHOW, EPISODE and MOVIE give false.
     */
    public boolean isTVObject() {
        switch (this) {
            case LIVE_TV:
            case SERIES:
            case SEASON:
            case TV_CHANNEL:
            case TV_SCHEDULE:
            case SERIES_SCHEDULE:
            case SINGLE_SCHEDULE:
            case SEASON_RECORDING:
            case SINGLE_RECORDING:
                return true;
            default:
                return false;
        }
    }
}

package com.vallenex.android.utils;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.ItvSession;
import com.vallenex.android.R;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.ItvTvAssetObject;
import com.vallenex.android.backoffice.tv.ItvTvSeasonItemObject;
import com.vallenex.android.backoffice.vod.ItvVodAssetObject;
import com.vallenex.android.backoffice.vod.ItvVodSeriesObject;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.ChannelScheduleCarrier;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.EpisodeItem;
import com.vallenex.android.interfaces.Episodic;
import com.vallenex.android.interfaces.Genre;
import com.vallenex.android.interfaces.MultipleAvailableSources;
import com.vallenex.android.interfaces.PlayMode;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.interfaces.PlayableUnit;
import com.vallenex.android.interfaces.TimedUnit;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.interfaces.TvSeason;
import com.vallenex.android.interfaces.VideoDetails;
import com.vallenex.android.playback.Track;
import com.vallenex.android.remotescheduler.RecAsset;
import com.vallenex.android.remotescheduler.ScheduleBrowse;
import com.vallenex.android.remotescheduler.SeasonRecording;
import com.vallenex.android.remotescheduler.SingleRecording;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PlaybackUtils {

    private static final String TAG = PlaybackUtils.class.getSimpleName();

    private PlaybackUtils() {
        // to avoid instantiation of Utility class
    }

    public static Point getDisplaySize(final Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point screenSize = new Point();
        // The size is returned in pixels.
        display.getSize(screenSize);
        return screenSize;
    }

    /**
     * Show a toast for duration {@link Toast#LENGTH_LONG}
     * @param context The context to use
     * @param msg The message to show
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int stringID) {
        // The resource ID is resolved through the given context before the toast is built.
        Toast.makeText(context, context.getString(stringID), Toast.LENGTH_LONG).show();
    }

    public static int convertDpToPixel(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Math.round rounds halves up. For example, 3 dp at density 1.5 gives 4.5 and becomes 5
        // px.
        float px = dp * metrics.density;
        return Math.round(px);
    }

    /**
     * Hours appear only when non-zero, while minutes and seconds are always two digits. For
     * example, 3,725,000 ms gives "1:02:05" and 65,000 ms gives "01:05".
     */
    public static String formatMillis(int millis) {
        String text = "";
        int hours = millis / (1000 * 60 * 60);
        int minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
        int secs = (millis % (1000 * 60 * 60)) % (1000 * 60) / 1000;
        if (hours > 0) {
            text = hours + ":";
        }

        if (minutes >= 0) {
            if (minutes > 9) {
                text += minutes + ":";
            } else {
                text += "0" + minutes + ":";
            }
        }

        if (secs > 9) {
            text += secs;
        } else {
            text += "0" + secs;
        }
        return text;
    }

    /**
     * Gets the live stream resource of the given item; equivalent to
     * {@code PlaybackUtils.getPlaybackResource(commonInfo, PlayMode.LIVE);}
     *
     * @param commonInfo The item to get the resource for
     * @return The default playable resource, or null when none is available
     */
    public static PlayableResource getPlaybackResource(CommonInfo commonInfo) {
        return getPlaybackResource(commonInfo, PlayMode.LIVE);
    }

    /**
     * Returns the default playable resource for the specific playMode.
     * For a currently running {@link TvProgram} in live mode the resource of its channel is used.
     * Returns null when the item is not a {@link PlayableUnit} and no channel applies.
     *
     * @param commonInfo The item to get the resource for
     * @param type       {@link PlayMode}
     * @return {@link PlayableResource}
     */
    public static PlayableResource getPlaybackResource(CommonInfo commonInfo, PlayMode type) {
        //we have a playable object

        PlayableUnit playableUnit = null;
        if (commonInfo instanceof PlayableUnit) {
            playableUnit = (PlayableUnit) commonInfo;
        }

        //if we have a tv program running we will extract the playable info from its channel
        //we are only interested for live mode
        if (commonInfo instanceof TvProgram
                && ((TvProgram) commonInfo).isCurrentlyRunning()
                && type == PlayMode.LIVE) {
            playableUnit = ((TvProgram) commonInfo).getChannel();
        }

        // The result is also null when a running program has no channel.
        return playableUnit != null ? playableUnit.getDefaultPlayableResource() : null;
    }

    public static String getPlaybackUrl(CommonInfo commonInfo) {
        return getPlaybackUrl(commonInfo, PlayMode.LIVE);
    }

    public static String getPlaybackUrl(CommonInfo commonInfo, PlayMode type) {
        String url = "";
        PlayableResource playback = getPlaybackResource(commonInfo, type);
        if (playback != null) {
            url = playback.getPlaybackUrl();
        }
        // commonInfo must not be null here, because toString is called on it. The URL is an empty
        // string, never null, when no resource exists.
        ItvLog.d(TAG, commonInfo.toString() + " playback url: " + url);
        return url;
    }

    /**
     * Returns if the any current playable has encryption
     * @param commonInfo {@link CommonInfo} to be inspected for encryption
     * @param playMode {@link PlayMode} of the resource to inspect
     * @return Returns the encryption status
     */
    public static boolean isEncrypted(CommonInfo commonInfo, PlayMode playMode) {
        boolean isEncrypted = false;
        PlayableResource playback = getPlaybackResource(commonInfo, playMode);
        if (playback != null) {
            isEncrypted = playback.isEncrypted();
        }
        // Unlike getPlaybackUrl, a null item is tolerated here and reported as not encrypted.
        if (commonInfo != null) {
            ItvLog.d(TAG, commonInfo.toString() + " playback isEncrypted: " + isEncrypted);
        }
        return isEncrypted;
    }

    /**
     * Get the year information of the commonInfo
     * @param commonInfo The commonInfo to check the year
     * @return the year as a string, or an empty string when the type carries no year
     * @see VideoDetails
     * @see TvProgram
     */
    public static String getYear(CommonInfo commonInfo) {
        String year = "";

        // The first matching type decides, and types without a year give an empty string.
        if (commonInfo instanceof VideoDetails) {
            year = ((VideoDetails) commonInfo).getYear();
        } else if (commonInfo instanceof TvProgram) {
            year = ((TvProgram) commonInfo).getYear();
        } else if (commonInfo instanceof ItvVodSeriesObject) {
            year = ((ItvVodSeriesObject) commonInfo).getReleasedYear();
        }
        return year;
    }

    public static String addYearToTitle(String title, String year) {

        // With an empty or null year, the title is returned as given.
        if (!TextUtils.isEmpty(year)) {
            // Locale.ROOT keeps the format independent of the device locale. Two spaces separate
            // the title from "(year)".
            return String.format(Locale.ROOT, "%s  (%s)", title, year);
        }
        return title;
    }

    /**
     * Will try to get the mime type of the playable resource
     * @param commonInfo The {@link CommonInfo} to be checked
     * @return The mime type based on commonInfo or the mime type of HLS
     */
    public static String getMimeType(CommonInfo commonInfo) {
        if (commonInfo instanceof Playable) {
            PlayableResource resource = ((Playable) commonInfo).getDefaultPlayableResource();
            if (resource != null) {
                return resource.getPlayableProtocol().getMimeType();
            }
        }
        // HLS is the fallback when the item is not Playable or has no default resource.
        return PlayableResource.Protocol.HLS.getMimeType();
    }

    public static int getYearNumber(CommonInfo commonInfo) {
        try {
            // A year that is empty or not numeric gives 0 instead of an exception.
            return Integer.parseInt(getYear(commonInfo));
        } catch (NumberFormatException nfe) {
            // Do nothing
        }
        return 0;
    }

    /**
     * Extracts the duration for commonInfo
     *
     * @param commonInfo Object which serves as source of duration
     * @return duration value in milliseconds
     */
    public static long getDuration(CommonInfo commonInfo) {
        long duration;
        // The checks run in a fixed order, so an object implementing several of these types takes
        // its duration from the first match. Anything else counts as 0.
        if (commonInfo instanceof VideoDetails) {
            duration = ((VideoDetails) commonInfo).getDuration();
        } else if (commonInfo instanceof Playable) {
            duration = ((Playable) commonInfo).getDuration();
        } else if (commonInfo instanceof TvProgram) {
            duration = ((TvProgram) commonInfo).getDuration();
        } else {
            duration = 0;
        }
        // Every source is read as seconds and converted here. For example, a duration of 90
        // becomes 90,000 ms.
        return TimeUnit.SECONDS.toMillis(duration);
    }

    public static EpisodeItem getCurrentlyRunningEpisode(TvSeason season, long time) {
        for (EpisodeItem episodeItem : season.getEpisodes()) {
            MultipleAvailableSources.MainSource mainSource = episodeItem.getMainSource();
            // The interval is half-open, so an episode ending at the same time another starts
            // never matches twice. The first episode in list order wins.
            if (time >= mainSource.getStartDateTime() && time < mainSource.getEndDateTime()) {
                return episodeItem;
            }
        }
        return null;
    }

    public static boolean isLive(CommonInfo commonInfo) {
        return commonInfo instanceof TvChannel
                || commonInfo instanceof TvProgram && ((TvProgram) commonInfo).isCurrentlyRunning()
                || (commonInfo instanceof TvSeason &&
                getCurrentlyRunningEpisode((TvSeason) commonInfo, System.currentTimeMillis()) != null);
    }

    public static CommonInfo getSeries(CommonInfo commonInfo) {
        // The series replaces the asset only when one is set. Otherwise the item is returned
        // unchanged.
        if (commonInfo instanceof ItvVodAssetObject && ((ItvVodAssetObject) commonInfo).getSeries() != null) {
            commonInfo = ((ItvVodAssetObject) commonInfo).getSeries();
        }
        return commonInfo;
    }


    /**
     * Returns the title to show for the item, using its series when it is a Vod Asset object
     *@param commonInfo The {@link CommonInfo} to be inspected
     * @return The channel number and title for channels, the episode title for recordings, otherwise the title
     */
    public static String getTitle(CommonInfo commonInfo) {

        String title = "";
        // After this, a VOD asset with a series is titled as that series.
        commonInfo = getSeries(commonInfo);
        if (commonInfo instanceof TvChannel) {
            // Channels are shown as "number | title".
            title = String.format(Locale.getDefault(), "%s | %s",
                    ((TvChannel) commonInfo).getChannelNumber(), commonInfo.getTitle());
        } else if (commonInfo instanceof RecAsset) {
            title = ((RecAsset) commonInfo).getEpisodeTitle();
        }
        // This falls back to the plain title when the channel or recording text is empty.
        // commonInfo must therefore be non-null.
        if (TextUtils.isEmpty(title)) {
            title = commonInfo.getTitle();
        }
        return title;
    }

    /**
     * Returns for any playable item text to be shown to the user
     *
     * @param commonInfo Any {@link CommonInfo} inherited class that is {@link Playable}
     * @return The text to be shown to the user
     */
    public static String getSubtitle(CommonInfo commonInfo) {
        // Only the final else branch uses this variable. Every other branch returns directly.
        String subtitle = null;
        commonInfo = getSeries(commonInfo);
        Context context = ItvFusionApp.getInstance();
        if (commonInfo instanceof ScheduleBrowse) {

            // No start time is shown for series schedules
            return commonInfo.getType() == ItvObjectType.SERIES_SCHEDULE ? "" : context.getString(R.string.starts_in) + " "
                    + getStartTime((ScheduleBrowse) commonInfo);
        } else if (commonInfo instanceof SeasonRecording) {
            return "";
        } else if (commonInfo instanceof SingleRecording) {
            return context.getString(R.string.recorded_on_date, getStartTime((SingleRecording) commonInfo));
        } else if (commonInfo instanceof ItvTvSeasonItemObject) {
            int number = ((ItvTvSeasonItemObject) commonInfo).getNumber();
            // Season numbers of zero or below fall back to the generic season label.
            return number > 0 ? context.getString(R.string.season_name, number)
                    : context.getString(R.string.season);
        } else {
            if (commonInfo instanceof Episodic) {
                subtitle = ((Episodic) commonInfo).getSeasonEpisodeString(context);
            }

            // A non-empty year replaces any season/episode string set above. The later fallbacks
            // apply only while the subtitle is still empty.
            if (!TextUtils.isEmpty(getYear(commonInfo))) {
                subtitle = getYear(commonInfo);
            }
            if (TextUtils.isEmpty(subtitle) && commonInfo instanceof Genre) {
                subtitle = ((Genre) commonInfo).getGenre();
            }
            if (TextUtils.isEmpty(subtitle) && commonInfo instanceof TimedUnit) {
                subtitle = getTimingValue((TimedUnit) commonInfo);
            }
            if (TextUtils.isEmpty(subtitle) && commonInfo instanceof ChannelScheduleCarrier) {
                TvProgram schedule = ((ChannelScheduleCarrier) commonInfo).getSchedule();
                if (schedule != null) {
                    subtitle = schedule.getTitle();
                    if (schedule instanceof Episodic) {
                        String seasonEpString = ((Episodic) schedule).getSeasonEpisodeString(context);
                        if (!TextUtils.isEmpty(seasonEpString)) {
                            subtitle += " " + seasonEpString;
                        }
                    }
                }
            }
            // This can be null when no branch produced text.
            return subtitle;
        }
    }

    private static String getTimingValue(TimedUnit timedUnit) {
        String timeCaption = "";
        // Without session data, these helpers return an empty string or 0 rather than failing.
        SessionDataManager helper = ItvSession.getInstance().getSessionData();
        if (helper != null) {
            timeCaption = helper.getInfoProvider().getProgramTimingValue(timedUnit);
        }
        return timeCaption;
    }

    private static String getStartTime(TimedUnit timedUnit) {
        String timeCaption = "";
        SessionDataManager helper = ItvSession.getInstance().getSessionData();
        if (helper != null) {
            timeCaption = helper.getInfoProvider().getProgramStartTime(timedUnit);
        }
        return timeCaption;
    }

    public static String getTimingString(CommonInfo commonInfo) {
        String timeCaption = "";
        SessionDataManager helper = ItvSession.getInstance().getSessionData();
        if (helper != null) {
            timeCaption = helper.getInfoProvider().getTimingString10(commonInfo);
        }
        return timeCaption;
    }

    public static String getTimingValue(CommonInfo timedUnit, Long time) {
        String timeCaption = "";
        SessionDataManager helper = ItvSession.getInstance().getSessionData();
        if (helper != null) {
            timeCaption = helper.getInfoProvider().getTimingValue10(timedUnit, time);
        }
        return timeCaption;
    }

    public static String getTimeLeft(CommonInfo commonInfo) {
        String timeCaption = "";
        SessionDataManager helper = ItvSession.getInstance().getSessionData();
        if (helper != null) {
            // Callers must pass a TvProgram, since any other type fails this cast.
            timeCaption = helper.getInfoProvider().getTimeLeft((TvProgram)commonInfo);
        }
        return timeCaption;
    }

    public static int getMaxProgressValue(CommonInfo commonInfo) {
        int maxProgressValue = 0;
        SessionDataManager helper = ItvSession.getInstance().getSessionData();
        if (helper != null) {
            maxProgressValue = helper.getInfoProvider().getMaxProgressValue(commonInfo);
        }
        return maxProgressValue;
    }

    public static int getCurrentProgressValue(CommonInfo commonInfo, Long time) {
        int maxProgressValue = 0;
        SessionDataManager helper = ItvSession.getInstance().getSessionData();
        if (helper != null) {
            maxProgressValue = helper.getInfoProvider().getCurrentProgressValueM10(commonInfo, time);
        }
        return maxProgressValue;
    }

    /**
     * Returns the playback position of the item
     * @param commonInfo The Playable object to be inspected
     * @return The position of the Playable, 0 otherwise
     */
    public static int getPosition(CommonInfo commonInfo) {
        if (commonInfo instanceof Playable) {
            // Non-playable items report position 0.
            return ((Playable) commonInfo).getPosition();
        } else {
            return 0;
        }
    }

    /**
     * Checks if restart tv is supported on item with restart flag present
     *
     * @param commonInfo CommonInfo object to be checked
     * @return true if commonInfo is a currently running TvProgram with restart enabled
     * (and, for ItvTvAssetObject, a non-empty playback url), false otherwise
     */
    public static boolean hasRestartTv(CommonInfo commonInfo) {
        boolean hasRestartTv = false;
        if (commonInfo instanceof TvProgram) {
            TvProgram program = (TvProgram) commonInfo;
            if (program.isCurrentlyRunning() && program.isRestartEnabled()) {
                hasRestartTv = true;
                // Asset objects also need a default resource with a non-empty URL. Other running
                // programs with restart enabled qualify on the flags alone.
                if (commonInfo instanceof ItvTvAssetObject
                        && (((ItvTvAssetObject) commonInfo).getDefaultPlayableResource() == null
                        || TextUtils.isEmpty(((ItvTvAssetObject) commonInfo).getDefaultPlayableResource().getPlaybackUrl()))) {
                    hasRestartTv = false;
                }
            }
        }
        return hasRestartTv;
    }

    /**
     * Copies name and priority from the matching language entry to each track;
     * tracks without a matching language get priority -1
     *
     * @param priority A map from language code to the track holding its name and priority
     * @param tracks The tracks to be updated
     */
    public static void renameTracksIfRequired(Map<String, Track> priority, Track[] tracks) {
        for (Track track : tracks) {
            // Only the part before the first "-" is matched. For example, "en-US" and "en" both
            // look up "en".
            String langCode = track.getLangCode().split("-")[0];
            if (priority.containsKey(langCode)) {
                Track priorityTrack = priority.get(langCode);
                track.setName(priorityTrack.getName());
                track.setPriority(priorityTrack.getPriority());
            } else {
                // Tracks whose language is not in the map are marked with priority -1.
                track.setPriority((byte)-1);
            }
        }
    }
    public static String getTitleAndYear(CommonInfo commonInfo) {
        String title = "";
        SessionDataManager helper = ItvSession.getInstance().getSessionData();
        if (helper != null) {
            title = helper.getInfoProvider().getTitleAndYear(commonInfo);
        }
        return title;
    }

    public static String getRegularStripeSubtitle(CommonInfo commonInfo, boolean isSummarySubtitle){
        String subTitle = "";
        SessionDataManager helper = ItvSession.getInstance().getSessionData();
        if (helper != null) {
            subTitle = helper.getInfoProvider().getSubtitle(commonInfo, isSummarySubtitle);
        }
        return subTitle;
    }
}

/*
 * Converts content items such as TV programs, recordings, VOD assets, bundles and series into the
 * strings and numbers that detail screens show: titles, season and episode labels, timing labels
 * and values, durations, progress values, cast lists and subtitles. Most methods branch with
 * instanceof over the item's interfaces, testing TvRecording ahead of TvProgram or TvAsset so that
 * a recording which also implements those takes the recording path. Two pieces of mutable state
 * steer the output: the item passed to setCurrentlyPlaying switches timing text to remaining-time
 * forms, and the device passed to setCompanionDevice drives the platform-denial and playability
 * checks. Dates and times go through the inner Formatter, which reapplies a pattern to one shared
 * SimpleDateFormat on each call, while durations go through formatDuration, which first rounds
 * seconds to whole minutes.
 */
package com.vallenex.android.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.vallenex.android.ItvSession;
import com.vallenex.android.MinervaActivity;
import com.vallenex.android.R;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.ItvPersonObject;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.tv.ItvProgramObject;
import com.vallenex.android.backoffice.tv.ItvTvSeasonItemObject;
import com.vallenex.android.backoffice.vod.ItvVodAssetObject;
import com.vallenex.android.backoffice.vod.ItvVodSeriesObject;
import com.vallenex.android.constants.ItvScreenType;
import com.vallenex.android.constants.ScheduleStatus;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.EpisodeItem;
import com.vallenex.android.interfaces.Episodic;
import com.vallenex.android.interfaces.Genre;
import com.vallenex.android.interfaces.PlayMode;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.interfaces.PlayableUnit;
import com.vallenex.android.interfaces.Purchasable;
import com.vallenex.android.interfaces.TimedUnit;
import com.vallenex.android.interfaces.TvAsset;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.interfaces.VideoDetails;
import com.vallenex.android.interfaces.VodAsset;
import com.vallenex.android.interfaces.VodBundle;
import com.vallenex.android.interfaces.impl.PlayableImpl;
import com.vallenex.android.multiscreen.CompanionScreenType;
import com.vallenex.android.multiscreen.ItvScreenDevice;
import com.vallenex.android.remotescheduler.RecAsset;
import com.vallenex.android.remotescheduler.RecordingsDataManager;
import com.vallenex.android.remotescheduler.SingleRecording;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds resources resolved once at construction plus the playing-item and rendering-device state;
 * the time pattern is re-read on every call, but the cast, director and restricted labels keep
 * whatever the Context returned when the instance was built.
 */
public class DetailedInfoProvider {
    private static final String TAG = DetailedInfoProvider.class.getSimpleName();

    /**
     * Used for every string resource lookup; isTargetScreenCapableOfPlaying casts it to
     * MinervaActivity, so that method needs such an activity as its context.
     */
    private final Context context;
    private final SessionDataManager sessionDataManager;
    /**
     * One Formatter shared by all methods here; every formatting call reapplies its own pattern
     * before formatting, so the output of one call does not depend on the pattern used by the
     * previous one.
     */
    private final Formatter mFormatter;

    /**
     * Prefixes carry a trailing space so getCast and getDirector can concatenate the names
     * directly.
     */
    private final String castPrefix;
    private final String directorPrefix;
    /**
     * Label substituted for titles, secondary titles and bundle child titles whenever an item
     * reports isRestricted.
     */
    private final String restricted;

    /**
     * Compared with equals in isCurrentlyPlaying; while it is null no item counts as playing and
     * the timing methods use their idle wording.
     */
    private CommonInfo mCurrentlyPlaying = null;
    /**
     * Null until setCompanionDevice is called; while null, isPlaybackPlatformDenied reports true
     * for every item and isCompanionDeviceCapableOfPlaying returns false.
     */
    private ItvScreenDevice renderingDevice;

    /**
     * The cast, director and restricted labels are loaded here, so the Context must already be
     * able to load string resources.
     */
    public DetailedInfoProvider(Context context, SessionDataManager sessionDataManager) {
        this.context = context;
        this.sessionDataManager = sessionDataManager;
        this.mFormatter = new Formatter(context);
        castPrefix = context.getString(R.string.cast) + " ";
        directorPrefix = context.getString(R.string.director) + " ";
        restricted = context.getString(R.string.restricted);
    }

    /**
     * Restriction takes priority over the item's own title.
     */
    public String getTitle(CommonInfo common) {
        return common.isRestricted() ? restricted : common.getTitle();
    }

    /**
     * Restricted items get the restricted label, episodic items get their episode title, which may
     * itself be null or empty, and all other items get an empty string.
     */
    public String getSecondaryTitle(CommonInfo common) {
        if (common.isRestricted()) {
            return restricted;
        } else if (common instanceof Episodic){
            return ((Episodic) common).getEpisodeTitle();
        } else {
            return "";
        }
    }

    /**
     * Builds the season-episode text from Episodic in bold followed by " | ", then the duration
     * for everything except bundles.
     */
    public Spannable getSeasonDurationSpannable(VideoDetails info) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (info instanceof Episodic) {
            String season = ((Episodic) info).getSeasonEpisodeString(context);
            if(!TextUtils.isEmpty(season)) {
                int seasonLength = season.length();
                ssb.append(season).append(" | ");
                // The span ends at the season text length, so the " | " separator stays regular
                // weight.
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, seasonLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        if (!(info instanceof VodBundle)) {
            // HOUR caps the largest unit, so a 90000 s item reads as 25 hours rather than 1 day 1
            // hour.
            ssb.append(formatDuration(info.getDuration(), DetailedInfoProvider.HOUR));
        }
        return ssb;
    }

    /**
     * Returns the rating in bold, then the genre for unrestricted items, with " | " only when both
     * are non-empty.
     */
    public Spannable getRatingGenreSpannable(VideoDetails info) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        String rating = info.getRating();
        if (rating != null) {
            ssb.append(rating);
        }
        // Length captured before the genre is appended, so the bold span covers exactly the
        // rating; with no rating the span has zero width.
        final int boldTextRange = ssb.length();
        if (!info.isRestricted()) {
            String genre = info.getGenre();
            // The separator depends on a non-empty rating and a non-empty genre, so either one
            // alone appears without a dangling " | ".
            if (boldTextRange > 0 && genre != null && !"".equals(genre)) {
                ssb.append(" | ");
            }
            if (genre != null) {
                ssb.append(genre);
            }
        }
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, boldTextRange, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * Returns "number | call sign" with only the call sign bolded, for TV assets that are not
     * recordings and have a channel; otherwise an empty builder.
     */
    public Spannable getChannelNumberCallSign(VideoDetails info) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (!(info instanceof TvRecording) && info instanceof TvAsset) {
            TvChannel ch = ((TvAsset)info).getChannel();
            if (ch != null) {
                ssb.append(ch.getChannelNumber()).append(" | ");
                // Start offset of the call sign, taken after the separator so the span excludes
                // the number and separator.
                int ssbLength = ssb.length();
                ssb.append(ch.getCallSign());
                ssb.setSpan(new StyleSpan(Typeface.BOLD), ssbLength, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return ssb;
    }

    /**
     * Returns only the label half of a timing line; getTiming pairs it with getTimingValue. For
     * programs, an end before now reads as aired, a start before now as time remaining, anything
     * else as starts-in; a purchased VOD asset with no due date gets an empty label.
     */
    public String getTimingString(CommonInfo info) {
        String timingString = "";
        if (info instanceof TvRecording) {
            // A playing recording shows remaining time; otherwise getRecordingStatus supplies a
            // status text, or an empty string when no recording is found.
            timingString = isCurrentlyPlaying(info)
                    ? context.getString(R.string.time_remaining) : getRecordingStatus(info);
        } else if (info instanceof TvProgram) {
            final TvProgram program = (TvProgram) info;
            final long currentTime = System.currentTimeMillis();
            if (program.getEndDateTime() < currentTime) {
                timingString = context.getString(R.string.aired_on);
            } else if (program.getStartDateTime() < currentTime) {
                timingString = context.getString(R.string.time_remaining);
            } else {
                timingString = context.getString(R.string.starts_in);
            }
        } else if (info instanceof VodAsset) {
            // VodAsset items are cast to Purchasable, so every VodAsset reaching here must
            // implement it or a ClassCastException follows.
            Purchasable purchasable = (Purchasable) info;
            if (isCurrentlyPlaying(info)) {
                timingString = context.getString(R.string.time_remaining);
            } else if (purchasable.isPurchased()) {
                if (purchasable.getDueDate() > 0) {
                    timingString = context.getString(R.string.expires_in);
                }
            } else {
                timingString = context.getString(R.string.rent_for);
            }
        }
        return timingString;
    }

    /**
     * Variant of getTimingString whose labels come in "at" and "on" forms, picked by whether the
     * start falls on today's date per isCurrentDay. For recordings the failed statuses are tested
     * first, then running, then a future start, with everything else treated as recorded; a
     * program that is airing gets an empty label.
     */
    public String getTimingString10(CommonInfo info) {
        String timingString = "";
        final long currentTime = System.currentTimeMillis();
        if (info instanceof TvRecording) {
            final TvRecording recording = (TvRecording) info;
            // These three statuses are tested before isCurrentlyRunning, so a recording in one of
            // them is reported as failed even if it also reports running.
            if (recording.getStatus() == ScheduleStatus.ASSET_DONE_FAILED
                    || recording.getStatus() == ScheduleStatus.ASSET_FAILED
                    || recording.getStatus() == ScheduleStatus.ASSET_UNKNOWN) {
                timingString = isCurrentDay(recording.getStartDateTime())
                        ? context.getString(R.string.recording_failed_at_info)
                        : context.getString(R.string.recording_failed_on_info);
            } else if (recording.isCurrentlyRunning()) {
                timingString = isCurrentDay(recording.getStartDateTime())
                        ? context.getString(R.string.recording_at_info)
                        : context.getString(R.string.recording_on_info);
            } else if (currentTime < recording.getStartDateTime()) {
                timingString = isCurrentDay(recording.getStartDateTime())
                        ? context.getString(R.string.scheduled_at_info)
                        : context.getString(R.string.scheduled_on_info);
            } else {
                // recorded
                timingString = isCurrentDay(recording.getStartDateTime())
                        ? context.getString(R.string.recorded_at_info)
                        : context.getString(R.string.recorded_on_info);
            }
        } else if (info instanceof TvProgram) {
            final TvProgram program = (TvProgram) info;
            // A program whose start is at or before now and whose end is at or after now matches
            // neither branch and keeps the empty label; getTimingValue10 shows a start-end range
            // for that case.
            if (program.getEndDateTime() < currentTime) {
                timingString = isCurrentDay(program.getStartDateTime())
                        ? context.getString(R.string.aired_at)
                        : context.getString(R.string.aired_on);
            } else if (program.getStartDateTime() > currentTime) {
                timingString = isCurrentDay(program.getStartDateTime())
                        ? context.getString(R.string.starts_at)
                        : context.getString(R.string.starts_on);
            }

        } else if (info instanceof VodAsset) {
            Purchasable purchasable = (Purchasable) info;
            if (isCurrentlyPlaying(info)) {
                timingString = context.getString(R.string.time_remaining);
            } else if (purchasable.isPurchased()) {
                if (purchasable.getDueDate() > 0) {
                    timingString = context.getString(R.string.expires_in);
                }
            } else {
                timingString = context.getString(R.string.rent_for);
            }
        }
        return timingString;
    }

    /**
     * Returns the value half of a timing line. currentPlaybackPos is read as an epoch time in
     * milliseconds for recordings but as a position in seconds for VOD assets via
     * getVodAssetTiming, and it must be non-null whenever those branches use it.
     */
    public String getTimingValue(CommonInfo info, Long currentPlaybackPos) {
        String timingValue = "";
        if (info instanceof TvRecording) {
            final TvRecording recording = (TvRecording) info;
            if (isCurrentlyPlaying(info) || recording.isCurrentlyRunning()) {
                // Remaining time is the recording end minus the position, clamped at zero.
                // Example: 2970000 ms becomes 2970 s, which rounds to 3000 s and prints as 50
                // minutes plus the left label; a clamped zero gives an empty duration.
                final long timingLong = Math.max(recording.getEndDateTime() - currentPlaybackPos, 0);
                timingValue = context.getString(R.string.episode_number_title_separator) + " " + formatDuration((int) (timingLong / 1000), DetailedInfoProvider.MINUTE) + " " + context.getString(R.string.left);
            } else {
                // Not playing and not running: a start date-time to end time range, using the
                // year-bearing pattern only when the start falls in a different calendar year than
                // now.
                String dateFormat = mFormatter.getDateTimePattern();
                long startTime = recording.getStartDateTime();
                Calendar calendar = Calendar.getInstance();
                // The current year is read before setTimeInMillis moves the same Calendar to the
                // start time; swapping these steps would compare the start year with itself.
                int currentYear = calendar.get(Calendar.YEAR);
                calendar.setTimeInMillis(startTime);
                if(currentYear != calendar.get(Calendar.YEAR)) {
                    dateFormat = mFormatter.getDateYearTimePattern();
                }
                timingValue = mFormatter.formatStartTime(recording.getStartDateTime(), dateFormat)
                        + " - " + mFormatter.formatStartTime(recording.getEndDateTime(), mFormatter.getTimePattern());
            }
        } else if (info instanceof TvProgram) {
            final TvProgram program = (TvProgram) info;
            // Programs take the LIVE path, so the -1 position is never read.
            timingValue = getTimingValueString(program, -1, PlayMode.LIVE);
        } else if (info instanceof VodAsset) {
            timingValue = getVodAssetTiming(info, currentPlaybackPos, timingValue);
        }
        return timingValue;
    }

    /**
     * Start-only forms: a recording shows its start time if it is today, otherwise date, the at
     * word and time. Programs that are not airing use the same form, while an airing program shows
     * a start-end time range; VOD assets share getVodAssetTiming with getTimingValue.
     */
    public String getTimingValue10(CommonInfo info, Long currentPlaybackPos) {
        String timingValue = "";
        if (info instanceof TvRecording) {
            final TvRecording recording = (TvRecording) info;
            timingValue = isCurrentDay(recording.getStartDateTime())
                    ? mFormatter.formatStartTime(recording.getStartDateTime(), mFormatter.getTimePattern())
                    : mFormatter.formatStartTime(recording.getStartDateTime(), mFormatter.datePattern)
                    + " " + context.getString(R.string.at)
                    + " " + mFormatter.formatStartTime(recording.getStartDateTime(), mFormatter.getTimePattern());
        } else if (info instanceof TvProgram) {
            final TvProgram program = (TvProgram) info;
            final long currentTime = System.currentTimeMillis();
            // The outer condition is true when the program has ended or has not yet started; the
            // inner ternary then chooses the today or other-day form.
            timingValue = program.getEndDateTime() < currentTime || currentTime < program.getStartDateTime()
                    ? isCurrentDay(program.getStartDateTime())
                            ? mFormatter.formatStartTime(program.getStartDateTime(), mFormatter.getTimePattern())
                            : mFormatter.formatStartTime(program.getStartDateTime(), mFormatter.datePattern)
                            + " " + context.getString(R.string.at)
                            + " " + mFormatter.formatStartTime(program.getStartDateTime(), mFormatter.getTimePattern())
                    : mFormatter.formatStartTime(program.getStartDateTime(), mFormatter.getTimePattern())
                    + " - " + mFormatter.formatStartTime(program.getEndDateTime(), mFormatter.getTimePattern());
        } else if (info instanceof VodAsset) {
            timingValue = getVodAssetTiming(info, currentPlaybackPos, timingValue);
        }
        return timingValue;
    }

    /**
     * Start label for a program that has not ended: time only for today, otherwise weekday and
     * medium date, the at word and time. Returns null once the end time is at or before now, and
     * getSuperheroSubtitle skips that null.
     */
    @Nullable
    public String getSuperheroStripeProgramTiming(TvProgram program) {
        final long currentTime = System.currentTimeMillis();
        final long startDateTime = program.getStartDateTime();

        if (program.getEndDateTime() > currentTime) {
            StringBuilder superheroStripeProgramTiming = new StringBuilder();
            if (!isCurrentDay(startDateTime)) {
                superheroStripeProgramTiming.append(mFormatter.formatStartDateTime(startDateTime, mFormatter.dateWithMonthMediumNamePattern));
                superheroStripeProgramTiming.append(" ");
                superheroStripeProgramTiming.append(context.getString(R.string.at)).append(" ");
            }
            superheroStripeProgramTiming.append(mFormatter.formatStartDateTime(startDateTime, mFormatter.getTimePattern()));
            return superheroStripeProgramTiming.toString();
        } else {
            return null;
        }
    }

    /**
     * timingValue is returned unchanged when the asset is purchased but free or has no due date. A
     * playing asset shows duration minus position in seconds, capped at minutes: 5400 - 1230 =
     * 4170 s rounds to 4200 s and prints as 70 minutes, not 1 hour 10.
     */
    private String getVodAssetTiming(CommonInfo info, Long currentPlaybackPos, String timingValue) {
        final Purchasable purchasable = (Purchasable) info;
        if (isCurrentlyPlaying(info)) {
            timingValue = formatDuration(((VodAsset)info).getDuration() - currentPlaybackPos.intValue(), DetailedInfoProvider.MINUTE) + " " + context.getString(R.string.left);
        } else if (purchasable.isPurchased()) {
            if (!purchasable.isFree() && purchasable.getDueDate() > 0) {
                // The due date is in milliseconds, converted to seconds and printed with all
                // units; 184810 s rounds to 184800 s and prints as 2 days 3 hours, since the day
                // branch of formatDuration drops minutes.
                final int timeUntilExpires = (int)((purchasable.getDueDate() - System.currentTimeMillis()) / 1000);
                timingValue = formatDuration(timeUntilExpires);
            }
        } else {
            // Items not yet purchased show the short rent price and duration text from UIUtils.
            timingValue = formatRentPriceDuration(purchasable, true);
        }
        return timingValue;
    }

    /**
     * True when both times format to the same string under datePattern, so the result is only as
     * precise as the fields that pattern contains.
     */
    private boolean isCurrentDay(long startDateTime) {
        final String currentDay = mFormatter.formatStartTime(System.currentTimeMillis(), mFormatter.datePattern);
        return mFormatter.formatStartTime(startDateTime, mFormatter.datePattern).equals(currentDay);
    }

    /**
     * Programs outside their airing window show the start as date and time; airing programs show
     * the remaining time without the left label.
     */
    public String getSourceStartTiming(TvProgram program) {
        String timingValue = "";
        final long currentTime = System.currentTimeMillis();
        if (program.getEndDateTime() < currentTime || currentTime < program.getStartDateTime()) {
            timingValue = mFormatter.formatStartTime(program.getStartDateTime(), mFormatter.getDateTimePattern());
        } else {
            timingValue = getTimeLeft(program);
        }
        return timingValue;
    }

    /**
     * Seconds remaining until the program end, printed with hours as the largest unit; 2720 s
     * rounds down to 2700 s and prints as 45 minutes.
     */
    public String getTimeLeft(TvProgram program) {
        final long currentTime = System.currentTimeMillis();
        final int remainingTime = (int) ((program.getEndDateTime() - currentTime) / 1000);
        return formatDuration(remainingTime, HOUR);
    }

    public String getTimeLeftWithLabel(TvProgram program) {
        return getTimeLeft(program) + " " + context.getString(R.string.left);
    }

    /**
     * In RESTART_TV mode the remaining time is program duration minus currentPlaybackPos, both in
     * seconds; other modes ignore the position. Ended programs show a date-time to time range,
     * airing ones the minutes left, and future ones the time until start with all units.
     */
    public String getTimingValueString(TvProgram program, int currentPlaybackPos, PlayMode playMode) {
        String timingValue = "";
        if (playMode == PlayMode.RESTART_TV) {
            timingValue = formatDuration(program.getDuration() - currentPlaybackPos, MINUTE) + " " + context.getString(R.string.left);
        } else {
            final long currentTime = System.currentTimeMillis();
            if (program.getEndDateTime() < currentTime) {
                timingValue = mFormatter.formatStartTime(program.getStartDateTime(), mFormatter.getDateTimePattern())
                        + " - " + mFormatter.formatStartTime(program.getEndDateTime(), mFormatter.getTimePattern());
            } else if (program.getStartDateTime() < currentTime) {
                final int timeLeft = (int)((program.getEndDateTime() - currentTime) / 1000);
                // MINUTE caps the units, so two hours left prints as 120 minutes.
                timingValue = formatDuration(timeLeft, MINUTE) + " " + context.getString(R.string.left);
            } else {
                // Seconds from now until the start, positive for a future program; with no cap, 3
                // hours 5 minutes prints with both units.
                final int timePassed = (int)((program.getStartDateTime() - currentTime) / 1000);
                timingValue = formatDuration(timePassed);
            }
        }
        return timingValue;
    }

    /**
     * Start as date and time, then end as time only, joined by " - ".
     */
    public String getProgramTimingValue(TimedUnit found) {
        return getProgramStartTime(found) + " - " + mFormatter.formatStartTime(found.getEndDateTime(), mFormatter.getTimePattern());
    }

    public String getProgramStartTime(TimedUnit found) {
        return mFormatter.formatStartTime(found.getStartDateTime(), mFormatter.getDateTimePattern());
    }

    /**
     * Date, the at word and time of the start, without checking whether it is today.
     */
    public String getStartDateAndTime(TimedUnit found) {
        return mFormatter.formatStartTime(found.getStartDateTime(), mFormatter.datePattern)
                + " " + context.getString(R.string.at)
                + " " + mFormatter.formatStartTime(found.getStartDateTime(), mFormatter.getTimePattern());
    }

    /**
     * Returns the item itself when it is a recording, otherwise the recording the session's
     * RecordingsDataManager maps to it, or null when there is no manager or no match. Calls whose
     * argument has the static type TvAsset bind to the public getRecording overload instead, which
     * picks the longest recorded asset.
     */
    private TvRecording getRecording(CommonInfo info) {
        TvRecording recording = null;
        if (info instanceof TvRecording) {
            recording = (TvRecording)info;
        } else {
            final RecordingsDataManager manager = ItvSession.getInstance().getRecordings();
            if (manager != null) {
                recording = manager.get(info);
            }
        }
        return recording;
    }

    /**
     * Builds a status prefix such as a recorded-on or scheduled-on label, followed by the device
     * name when present and a trailing colon; empty when no recording is found. SingleRecording
     * instances get only recorded-on or recording, decided by end time, with no device name or
     * colon.
     */
    private String getRecordingStatus(CommonInfo info) {
        String status = "";
        final TvRecording recording = getRecording(info);
        if (recording instanceof SingleRecording) {
            final long currentTime = System.currentTimeMillis();
            status = ((SingleRecording)info).getEndDateTime() < currentTime ? context.getString(R.string.recorded_on) : context.getString(R.string.recording);
        } else if (recording != null) {
            if (recording.isTask()) {
                // Task entries: pending, recording and disabled map to their own labels, INVALID
                // to failed, and any other status to disabled or failed depending on isEnabled.
                switch (recording.getStatus()) {
                    case TASK_PENDING:
                        status = context.getString(R.string.scheduled_on);
                        break;
                    case TASK_RECORDING:
                        status = context.getString(R.string.recording_on);
                        break;
                    case TASK_DISABLED:
                        status = context.getString(R.string.disabled);
                        break;
                    case INVALID:
                        status = context.getString(R.string.failed_on);
                        break;
                    default:
                        if (!recording.isEnabled()) {
                            status = context.getString(R.string.disabled);
                            break;
                        }
                        status = context.getString(R.string.failed_on);
                        break;
                }
            } else {
                // Asset entries: the operational, full, writable and ingested statuses all read as
                // recorded, INVALID and ASSET_FAILED as failed, and anything else as disabled when
                // not enabled, otherwise failed.
                switch (recording.getStatus()) {
                    case OPERATIONAL:
                    case ASSET_FULL:
                    case ASSET_WRITABLE:
                    case ASSET_INGESTED:
                        status = context.getString(R.string.recorded_on);
                        break;
                    case INVALID:
                    case ASSET_FAILED:
                        status = context.getString(R.string.failed_on);
                        break;
                    default:
                        if (!recording.isEnabled()) {
                            status = context.getString(R.string.disabled);
                            break;
                        }
                        status = context.getString(R.string.failed_on);
                        break;
                }
            }
            // The device name is appended only when non-empty, and the colon is added in every
            // non-single branch, giving the status label, a space, the device name and a colon.
            final String deviceName = recording.getDeviceName();
            if (deviceName != null && !"".equals(deviceName)) {
                status += " " + deviceName;
            }
            status += ":";
        }
        return status;
    }

    /**
     * Non-empty only for a TV asset whose end time has passed and whose expiry is still in the
     * future; the time left prints with all units.
     */
    public String getExpiration(VideoDetails info) {
        StringBuilder expiresBuilder = new StringBuilder("");
        if (info instanceof TvAsset) {
            final TvAsset recProgramm = (TvAsset)info;
            final long currentTime = System.currentTimeMillis();
            final long timeUntilExpires = recProgramm.getExpiresDateTime() - currentTime;
            if (recProgramm.getEndDateTime() < currentTime  && timeUntilExpires > 0) {
                expiresBuilder.append(context.getString(R.string.expires_in));
                expiresBuilder.append(" ");
                final int secondsUntilExpires = (int)(timeUntilExpires / 1000);
                expiresBuilder.append(formatDuration(secondsUntilExpires));
            }
        }
        return expiresBuilder.toString();
    }

    /**
     * Empty for restricted items or missing names; otherwise the cast label, a space and the
     * names.
     */
    public String getCast(VideoDetails info) {
        String cast = "";
            if (!info.isRestricted()) {
                String names = info.getCast();
                if (names != null && !names.isEmpty()) {
                    cast = castPrefix + names;
                }
            }
        return cast;
    }

    /**
     * Same rules as getCast, with the director label.
     */
    public String getDirector(VideoDetails info) {
        String director = "";
        if (!info.isRestricted()) {
            String names = info.getDirector();
            if (names != null && !names.isEmpty()) {
                director = directorPrefix + names;
            }
        }
        return director;
    }

    /**
     * Restricted items return an empty description. For a bundle with contents, each child title
     * goes on its own line after a blank line: description D with children A and B yields D, an
     * empty line, A, B.
     */
    public String getDescription(CommonInfo info) {
        if (info.isRestricted()) {
            return "";
        }
        String description = info.getDescription();
        String items = "";
        if (info instanceof VodBundle) {
            final List<CommonInfo> contents = ((VodBundle) info).getContents();
            if (contents != null && !contents.isEmpty()) {
                // This first separator ends the description line; each child then adds another
                // separator before its title, which together produce the blank line.
                items += System.getProperty("line.separator");
                for (CommonInfo object : contents) {
                    items += System.getProperty("line.separator") + (object.isRestricted() ? restricted : object.getTitle());
                }
            }
        }
        return description + items;
    }

    /**
     * Largest-unit levels for formatDuration's maxUnit, compared with >=, so a higher level also
     * enables the lower units.
     */
    public static final int MINUTE = 0;
    public static final int HOUR = 1;
    public static final int DAY = 2;
    /**
     * Unit lengths in seconds.
     */
    private static final int MIN_DURATION = 60;
    private static final int HR_DURATION = 60 * 60;
    private static final int DAY_DURATION = 60 * 60 * 24;


    /**
     * Integer.MAX_VALUE passes every maxUnit check, so days, hours and minutes are all enabled.
     */
    public String formatDuration(final int seconds) {
        return formatDuration(seconds, Integer.MAX_VALUE);
    }

    public String formatDuration(final int seconds, int maxUnit) {
        return formatDuration(context, seconds, maxUnit);
    }

    /**
     * Returns an empty string for exactly 0 seconds. Otherwise the value is rounded to whole
     * minutes, split into days and hours as far as maxUnit allows, and printed with at most two
     * units: days with hours, hours with minutes, or minutes alone. Example with all units: 90061
     * s rounds to 90060 s, which is 1 day 1 hour 1 minute, printed as 1 day 1 hour.
     */
    public static String formatDuration(Context context, final int seconds, int maxUnit) {
        final StringBuilder sb = new StringBuilder();
        if (seconds == 0) {
            return "";
        }
        // Rounding comes before the split, so 3599 s becomes 3600 s and prints as 1 hour instead
        // of 59 minutes.
        int leftSeconds = roundProgressDuration(seconds);
        // lowest displayable value is 1 minute
        if (leftSeconds < MIN_DURATION && leftSeconds > 0) {
            leftSeconds = MIN_DURATION;
        }

        int days = 0;
        if (maxUnit >= DAY) {
            days = leftSeconds / DAY_DURATION;
            leftSeconds -= days * DAY_DURATION;
        }

        int hours = 0;
        if (maxUnit >= HOUR) {
            hours = leftSeconds / HR_DURATION;
            leftSeconds -= hours * HR_DURATION;
        }
        // When HOUR is not enabled, minutes can exceed 59.
        final int minutes = leftSeconds / MIN_DURATION;

        if (days > 0) {
            sb.append(days).append(" ").append(context.getString(R.string.day_short));
            if (hours > 0) sb.append(" ").append(hours).append(" ").append(context.getString(R.string.hour_short));
        } else if (hours > 0) {
            sb.append(hours).append(" ").append(context.getString(R.string.hour_short));
            // Zero minutes are left out, so exactly 2 hours prints without a minute part.
            if (minutes > 0) sb.append(" ").append(minutes).append(" ").append(context.getString(R.string.minute_short));
        } else {
            sb.append(minutes).append(" ").append(context.getString(R.string.minute_short));
        }
        return sb.toString();
    }

    /**
     * Rounds seconds to the nearest whole minute, halves rounding up, with any positive value
     * below 60 raised to 60 and 0 kept as 0. Example: 150 s gives 2 minutes plus a 30 s remainder
     * that rounds up, so 180; 149 s gives 120.
     */
    public static int roundProgressDuration(final int seconds) {
        // lowest displayable value is 1 minute
        int leftSeconds = seconds;
        if (leftSeconds < MIN_DURATION && leftSeconds > 0) {
            leftSeconds = MIN_DURATION;
        }
        // Whole minutes by integer division; the remainder is rounded on the next line.
        int doundedMinuteValue = leftSeconds / MIN_DURATION;
        // rounded by property up or down to a full minute value
        return doundedMinuteValue * MIN_DURATION + Math.round((leftSeconds % MIN_DURATION) / (float)MIN_DURATION) * MIN_DURATION;
    }

    /**
     * Delegates to UIUtils with this instance's Context and SessionDataManager.
     */
    public String formatRentPriceDuration(Purchasable purchasable, boolean shortFormat) {
        return UIUtils.formatRentPriceDuration(purchasable, shortFormat, context, sessionDataManager);
    }

    /**
     * Null means no unplayable message: playback is unavailable in the session, the item is a task
     * recording, the item is a past TV asset without catch-up, or the default checks find nothing.
     * Otherwise getUnavailableMessageDefault supplies the platform-denied or unplayable text.
     */
    @Nullable
    public String getUnplayableMessage(CommonInfo common) {
        final String unplayableMessage;

        if (!sessionDataManager.hasPlayback()) {
            // if playback not available then no need to check further
            unplayableMessage = null;
        } else {
            if (common instanceof TvRecording) {
                // common has the static type CommonInfo here, so this binds to the private
                // getRecording(CommonInfo), which returns the item itself.
                TvRecording recording = getRecording(common);
                if (recording != null && recording.isTask()) {
                    unplayableMessage = null;
                } else {
                    unplayableMessage = getUnavailableMessageDefault(common);
                }
            } else if (common instanceof TvAsset) {
                TvAsset asset = (TvAsset) common;
                // check if this is a TV assets (past program) and if there is CUTV for it
                long currentTime = System.currentTimeMillis();
                // Catch-up is evaluated at the same instant as the end-time comparison.
                if (asset.getEndDateTime() < currentTime && !asset.isCatchupEnabled(currentTime)) {
                    unplayableMessage = null; // not really playable
                } else {
                    unplayableMessage = getUnavailableMessageDefault(common);
                }
            } else {
                unplayableMessage = getUnavailableMessageDefault(common);
            }
        }

        return unplayableMessage;
    }

    /**
     * VOD assets and recordings show a bar only while they equal the item set by
     * setCurrentlyPlaying; other TV assets show one strictly between start and end.
     */
    public boolean shouldShowProgressBar(VideoDetails videoDetails) {
        if (videoDetails instanceof VodAsset || videoDetails instanceof TvRecording) {
            return isCurrentlyPlaying(videoDetails);
        } else if (videoDetails instanceof TvAsset) {
            TvAsset asset = (TvAsset)videoDetails;
            long currentTime = System.currentTimeMillis();
            return asset.getStartDateTime() < currentTime && asset.getEndDateTime() > currentTime;
        }
        return false;
    }

    // determines whether CUTV icon should be shown. CUTV icon is shown for TV programs with enabled CUTV functionality and
    // not for TV recordings.
    public boolean shouldShowCutvIcon(VideoDetails videoDetails) {
        if( videoDetails instanceof TvProgram && !(videoDetails instanceof TvRecording)){
            TvProgram tvProgram = (TvProgram) videoDetails;
            // Catch-up availability is evaluated at the current time.
            return (tvProgram.isCatchupEnabled( System.currentTimeMillis()));
        }else{
            return false;
        }
    }

    /**
     * Duration in seconds, rounded with roundProgressDuration so it matches the rounding of
     * getCurrentProgressValueM10; items that are neither VideoDetails nor TvProgram yield 0.
     */
    public int getMaxProgressValue(CommonInfo common) {
        int duration = 0;
        if (common instanceof VideoDetails) {
            VideoDetails item = (VideoDetails) common;
            duration = item.getDuration();
        } else if (common instanceof TvProgram) {
            duration = ((TvProgram) common).getDuration();
        }
        return roundProgressDuration(duration);
    }

    /**
     * Returns raw seconds without minute rounding. VOD uses the position directly; recordings read
     * the position as an epoch time in milliseconds and subtract the recording start; other TV
     * assets use now minus start. A null position yields 0.
     */
    public int getCurrentProgressValue(VideoDetails videoDetails, Long mPlaybackPosition) {
        int currentValue = 0;
        if (videoDetails instanceof VodAsset) {
            currentValue = (mPlaybackPosition == null ? 0 : mPlaybackPosition.intValue());
        } else if (videoDetails instanceof TvRecording) {
            TvRecording videoItem = (TvRecording)videoDetails;
            currentValue = (int)(mPlaybackPosition == null ? 0 : (mPlaybackPosition - videoItem.getStartDateTime()) / 1000);
        } else if (videoDetails instanceof TvAsset) {
            TvAsset videoItem = (TvAsset)videoDetails;
            currentValue = (int)((System.currentTimeMillis() - videoItem.getStartDateTime()) / 1000);
        }
        return currentValue;
    }

    /**
     * Relies on the items' equals, so a distinct object that compares equal to the playing item
     * also counts as playing.
     */
    private boolean isCurrentlyPlaying(Object videoItem) {
        return videoItem != null && videoItem.equals(mCurrentlyPlaying);
    }

    /**
     * Platform denial is checked before technical playability. Because isPlaybackPlatformDenied
     * reports true while no rendering device is set, any Playable gets the platform-denied message
     * until setCompanionDevice is called. Returns null when neither check applies.
     */
    private String getUnavailableMessageDefault(@NonNull CommonInfo commonInfo) {
        String message = null;
        if (commonInfo instanceof Playable && isPlaybackPlatformDenied((Playable) commonInfo)) {
            message = context.getString(R.string.playback_platform_denied);
        } else if (!commonInfo.isTechnicallyPlayable()) {
            message = context.getString(R.string.details_unplayable);
        }
        return message;
    }

    /**
     * Companion mode accepts any item, local mode defers to the item's own technical playability,
     * and unavailable or other screen types refuse.
     */
    private boolean isTargetScreenCapableOfPlaying(CommonInfo commonInfo) {
        CompanionScreenType screenType = ((MinervaActivity)context).getCompanionScreenType();

        switch (screenType) {
            case COMPANION:
                return true;

            case LOCAL:
                return commonInfo.isTechnicallyPlayable();

            case UNAVAILABLE:
            default:
                return false;
        }
    }

    /**
     * Among the recorded assets the manager lists for this item, returns the recording of the
     * longest one; ties keep the earlier entry because the comparison is strict, so durations
     * 1800, 3600 and 3600 select the second entry. Null when there is no manager or the list is
     * empty.
     */
    public TvRecording getRecording(TvAsset videoItem) {
        TvRecording found = null;
        int longest = 0;
        RecordingsDataManager manager = ItvSession.getInstance().getRecordings();
        if (manager != null) {
            // The list's size is read without a null check, so the manager must return a list,
            // possibly empty.
            List<RecAsset> list = manager.getRecordedAssets(videoItem, null);
            int size = list.size();
            if (size > 0) {
                RecAsset asset = list.get(0);
                longest = asset.getDuration();
                found = manager.get(asset);
                for (int i = 1; i < size; i++) {
                    asset = list.get(i);
                    if (asset.getDuration() > longest) {
                        longest = asset.getDuration();
                        found = manager.get(asset);
                    }
                }
            }
        }
        return found;
    }

    /**
     * Pass null to clear; with no device the playback checks here return denied or not capable.
     */
    public void setCompanionDevice(ItvScreenDevice renderingDevice) {
        this.renderingDevice = renderingDevice;
    }

    /**
     * The dialog is built on the passed _context rather than the stored one; OK invokes the
     * caller's listener, and Cancel only dismisses because its listener is null. The title is set
     * to an empty string.
     */
    public void createBuyPromptDialog(DialogInterface.OnClickListener onClickListener, Context _context) {
        new AlertDialog.Builder(_context)
                .setMessage(R.string.purchase_prompt_message)
                .setPositiveButton(R.string.ok, onClickListener)
                .setNegativeButton(R.string.cancel, null)
                .setTitle("")
                .create()
                .show();
    }


    /**
     * Requires a rendering device that is not platform-denied for the item. Set-top boxes then
     * accept the item apart from the TV-program exception below, without consulting session
     * playback or the casting flag; other devices need session playback, then a cast resource when
     * casting, a playback URL for a running program, or else technical playability.
     */
    public boolean isCompanionDeviceCapableOfPlaying(Playable playable, boolean casting) {
        if (renderingDevice != null && !isPlaybackPlatformDenied(playable)) {
            if (renderingDevice.getType() == ItvScreenType.STB) {
                // STBs below API level 4 cannot play TV programs
                boolean isTvProgram = playable instanceof TvProgram;
                if (isTvProgram && ItvEdgeManager.getApiLevel() < 4) {
                    return false;
                }
                return true;
            } else {

                if (!sessionDataManager.hasPlayback()) {
                    // if playback not available then no need to check further
                    return false;
                }

                if (casting) {
                    PlayableResource playableResource = PlayableImpl.getCastPlayableResource(playable);
                    return playableResource != null;
                }

                if (playable instanceof TvProgram && ((TvProgram)playable).isCurrentlyRunning()) {
                    // a running program needs a playback URL
                    PlayableResource defaultPlayableResource = playable.getDefaultPlayableResource();
                    return defaultPlayableResource != null && defaultPlayableResource.hasPlaybackUrl();
                }
                return playable.isTechnicallyPlayable();
            }
        }
        return false;
    }

    /**
     * A missing device or missing item counts as denied; otherwise the device's screen type is
     * mapped to a DeniedPlatform and the item is asked.
     */
    public boolean isPlaybackPlatformDenied(Playable playable) {
        return renderingDevice == null
                || playable == null
                || playable.isPlaybackDenied(PlayableUnit.DeniedPlatform.getByScreenType(renderingDevice.getType()));
    }

    /**
     * Each call builds a separate Formatter with its own date formatter and Date, independent of
     * mFormatter.
     */
    public Formatter getNewFormatter(Context context) {
        return new Formatter(context);
    }

    /**
     * Pass null to clear; affects timing strings, progress bar visibility and progress values from
     * the next call on.
     */
    public void setCurrentlyPlaying(CommonInfo object) {
        this.mCurrentlyPlaying = object;
    }

    /**
     * Keeps the first n comma-separated genres after slashes become commas. Drama/Comedy/Action
     * becomes "Drama, Comedy, Action"; n = 2 finds the second comma at index 13 and returns
     * "Drama, Comedy". With too few commas the whole string is returned.
     */
    public String getGenres(Genre genre, int n) {
        String genres = getGenre(genre);
        int index = ordinalIndexOf(genres, ",", n);
        // A comma at index 0 or no comma found leaves the string as is; n of 0 or less behaves
        // like 1 because the first occurrence is found before the loop.
        if (index > 0) {
            genres = genres.substring(0, index);
        }
        return genres;
    }

    /**
     * Index of the n-th occurrence counting from 1, or -1 when there are fewer.
     */
    private static int ordinalIndexOf(String str, String substr, int n) {
        int pos = str.indexOf(substr);
        while (--n > 0 && pos != -1) {
            pos = str.indexOf(substr, pos + 1);
        }
        return pos;
    }

    /**
     * replaceAll takes a regular expression, but a slash has no special meaning in one, so every
     * slash becomes a comma and a space; the item's genre must be non-null.
     */
    public String getGenre(Genre genre) {
        String genres = genre.getGenre();
        genres = genres.replaceAll("/", ", ");
        return genres;
    }

    /**
     * Calls whose argument has the static type VideoDetails bind here and get hours as the largest
     * unit; a zero duration yields an empty string.
     */
    public String getDuration(VideoDetails info) {
        return formatDuration(info.getDuration(), HOUR);
    }

    /**
     * Chosen when the argument's static type is CommonInfo: uses all units and returns null, not
     * an empty string, for a non-positive duration or an item of none of the listed types.
     */
    public String getDuration(CommonInfo i) {
        int duration = -1;
        if (i instanceof VideoDetails) {
            duration = ((VideoDetails) i).getDuration();
        } else if (i instanceof Playable) {
            duration = ((Playable) i).getDuration();
        } else if (i instanceof TvProgram) {
            duration = ((TvProgram) i).getDuration();
        }
        if (duration > 0) {
            return formatDuration(duration);
        } else {
            return null;
        }
    }

    /**
     * Label and value joined by one space; both can be empty, leaving a lone space.
     */
    public String getTiming(CommonInfo info, Long playbackPos) {
        String timingString = this.getTimingString(info);
        String timingValue = this.getTimingValue(info, playbackPos);
        return timingString + " " + timingValue;
    }

    /**
     * Actors first, then hosts, in a new list each call; empty when credits are missing.
     */
    public List<ItvPersonObject> getCastList(VideoDetails videoItem) {
        List<ItvPersonObject> actors = new ArrayList<ItvPersonObject>();
        if (videoItem.getCreditsUnit() != null) {
            if (videoItem.getCreditsUnit().getActorsList() != null) {
                actors.addAll(videoItem.getCreditsUnit().getActorsList());
            }
            if (videoItem.getCreditsUnit().getHostsList() != null) {
                actors.addAll(videoItem.getCreditsUnit().getHostsList());
            }
        }
        return actors;
    }

    /**
     * New list each call; empty when credits or the director list are missing.
     */
    public List<ItvPersonObject> getDirectorsList(VideoDetails videoItem) {
        List<ItvPersonObject> directors = new ArrayList<ItvPersonObject>();
        if (videoItem.getCreditsUnit() != null && videoItem.getCreditsUnit().getDirectorsList() != null) {
            directors.addAll(videoItem.getCreditsUnit().getDirectorsList());
        }
        return directors;
    }

    /**
     * Only VideoDetails and TvProgram carry the flag; other items are reported as not HD.
     */
    public boolean isHd(CommonInfo clickedItem) {
        if (clickedItem instanceof VideoDetails) {
            return ((VideoDetails) clickedItem).isHD();
        } else if (clickedItem instanceof TvProgram) {
            return ((TvProgram) clickedItem).isHD();
        }
        return false;
    }

    /**
     * VOD assets prefer the series title, falling back to the item title when it is empty. A
     * restricted item shows the restricted label, yet the year from PlaybackUtils is still
     * appended when present.
     */
    public String getTitleAndYear(CommonInfo videoDetails) {
        String name = null;
        if (videoDetails instanceof VodAsset) {
            VodAsset vodAsset = (VodAsset) videoDetails;
            name = vodAsset.getSeriesTitle();
        }
        if (TextUtils.isEmpty(name)) {
            name = videoDetails.getTitle();
        }
        name = getTitle(videoDetails.isRestricted(), name);
        String year = PlaybackUtils.getYear(videoDetails);
        return TextUtils.isEmpty(year) ? name : PlaybackUtils.addYearToTitle(name, year);
    }

    /**
     * year must be non-null because it is trimmed; a blank year gives the title alone, otherwise
     * the title followed by the year in parentheses.
     */
    public String getTitleAndYear(String year, String title, boolean restricted) {
        if (!TextUtils.isEmpty(year.trim())) {
            return getTitle(restricted, title) + " (" + year + ")";
        } else {
            return getTitle(restricted, title);
        }
    }

    private String getTitle(boolean restricted, String name) {
        return restricted ? this.restricted : name;
    }

    /**
     * Unlike getSecondaryTitle, restriction is not checked here, and non-episodic items get an
     * empty string.
     */
    public String getSecondaryTitleM10(VideoDetails item) {
        String title = "";
        if (item instanceof Episodic) {
            title = ((Episodic) item).getEpisodeTitle();
        }
        return title;
    }

    // provides nicely formatted season, episode and title -  S01E02 - Title
    public static String getSeasonEpisodeFullTitle(Context context, CommonInfo commonInfo) {
        // Uses the item's own restriction flag.
        return getSeasonEpisodeFullTitle(context, commonInfo, commonInfo.isRestricted());
    }

    // provides nicely formatted season, episode and title -  S01E02 - Title
    public static String getSeasonEpisodeFullTitle(Context context, CommonInfo commonInfo, boolean restricted) {
        // Restricted or non-episodic items get an empty string.
        if (!restricted && commonInfo instanceof Episodic) {
            Episodic episodic = (Episodic) commonInfo;
            return getSeasonEpisodeFullTitle(context, episodic.getEpisodeTitle(), episodic.getSeasonNumber(), episodic.getEpisodeNumber());
        } else {
            return "";
        }
    }

    // provides nicely formatted season, episode and title -  S01E02 - Title
    public static @NonNull String getSeasonEpisodeFullTitle(Context context, String episodeTitle, int season, int episode) {
        // Empty when both season and episode are 0 or less.
        String seasonEpisodeStr=  getSeasonEpisodeString(context, season, episode);

        StringBuilder title = new StringBuilder();
        if (!TextUtils.isEmpty(seasonEpisodeStr)) {
            title.append(seasonEpisodeStr);
        }
        // Separator only when both the season-episode text and the episode title are present, so
        // either part alone appears without it.
        if (!TextUtils.isEmpty(seasonEpisodeStr) && !TextUtils.isEmpty(episodeTitle)) {
            title.append(" ").append(context.getString(R.string.episode_number_title_separator)).append(" ");
        }
        if (!TextUtils.isEmpty(episodeTitle)) {
            title.append(episodeTitle);
        }

        return title.toString();
    }

    // provides nicely formatted season, episode string - S01E02
    public static String getSeasonEpisodeString(Context context, CommonInfo commonInfo) {
        // Returns null, not an empty string, for restricted or non-episodic items; getSubtitle
        // tests the result with TextUtils.isEmpty, which accepts both.
        return !commonInfo.isRestricted() && commonInfo instanceof Episodic
                ? getSeasonEpisodeString(context, ((Episodic) commonInfo).getSeasonNumber(), ((Episodic) commonInfo).getEpisodeNumber())
                : null;
    }

    // provides nicely formatted season and episode string - S01E02
    public static @NonNull String getSeasonEpisodeString(Context context, int season, int episode) {
        // Season and episode numbers at or below 0 are omitted; the others are zero-padded to at
        // least two digits after their brief labels, with one space between the two parts. Season
        // 1 and episode 12 give the season label with 01, a space, then the episode label with 12.
        StringBuilder seasonEpisodeStr = new StringBuilder();
        String seasonNo = "";
        if (season > 0) {
            seasonNo = String.format(Locale.getDefault(), "%s%02d", context.getString(R.string.season_brief), season);
        }
        String episodeNo = "";
        if (episode > 0) {
            episodeNo = String.format(Locale.getDefault(), "%s%02d", context.getString(R.string.episode_brief), episode);
        }
        seasonEpisodeStr.append(seasonNo);
        if (!TextUtils.isEmpty(seasonNo) && !TextUtils.isEmpty(episodeNo)) {
            seasonEpisodeStr.append(" ");
        }
        seasonEpisodeStr.append(episodeNo);

        return seasonEpisodeStr.toString();
    }

    private String getNumber(int number) {
        // Locale.ROOT keeps the padded number in ASCII digits whatever the device locale.
        return String.format(Locale.ROOT, "%02d", number);
    }

    /**
     * Like getCurrentProgressValue, but reads saved positions from Playable items and rounds the
     * result to whole minutes. A watched item with position 0 returns the full rounded duration so
     * the bar appears complete.
     */
    public int getCurrentProgressValueM10(CommonInfo common, Long playbackPosition) {
        int currentValue = 0;
        if (common instanceof Playable && ((Playable)common).isWatched() && ((Playable)common).getPosition() == 0) {
            // show full bar
            currentValue = getMaxProgressValue(common);
            return currentValue;
        }
        // VOD assets that are not Playable keep 0.
        if (common instanceof VodAsset && common instanceof Playable) {
            Playable videoItem = (Playable) common;
            currentValue = videoItem.getPosition();
        } else if (common instanceof TvRecording) {
            if (common instanceof Playable) { // check if recording was saved and saved the position after the playback
                currentValue = ((Playable) common).getPosition();// in M10 it will be zero if on a completed recording
            } else {
                final TvRecording videoItem = (TvRecording) common;
                // The position is an epoch time in milliseconds; the recording start is subtracted
                // and the difference converted to seconds.
                currentValue = playbackPosition == null ? 0 : (int) ((playbackPosition - videoItem.getStartDateTime()) / 1000);
            }
        } else if (common instanceof TvProgram) {
            TvProgram videoItem = (TvProgram) common;
            long currentTime = System.currentTimeMillis();
            // Programs reporting isCurrentlyRunning use elapsed wall-clock time; others use the
            // saved position only when Playable, else 0.
            if (videoItem.isCurrentlyRunning()) {
                // if it is live program then show abolute current time minus start time as progress value
                currentValue = (int) ((currentTime - videoItem.getStartDateTime()) / 1000);
            } else if (common instanceof Playable) {
                // if it is in the past or future and it is CUTV completed recording then use position as the progress
                currentValue = ((Playable)common).getPosition();
            }
        }
        return roundProgressDuration(currentValue);
    }

    /**
     * Full season-episode title, a separator when that title is non-empty, then the duration with
     * hours as the largest unit.
     */
    public String getTitleAndDuration(VideoDetails videoDetails) {
        StringBuilder subtitle = new StringBuilder();
        String fullTitle = DetailedInfoProvider.getSeasonEpisodeFullTitle(context, videoDetails);
        subtitle.append(fullTitle);
        if (subtitle.length() > 0) {
            subtitle.append(" ").append(context.getString(R.string.episode_number_title_separator)).append(" ");
        }
        subtitle.append(getDuration(videoDetails));
        return subtitle.toString();
    }

    /**
     * Builds a one-line summary: the call sign and separator when a channel is given, then either
     * the recording's timing line using now as its playback position, or the program's date label,
     * time range and, while airing, the time left.
     */
    public String getTvEpisodeChannelTimeString(TvChannel ch, TvProgram nowPlayingProgram) {
        String timeString;
        long start = nowPlayingProgram.getStartDateTime();
        long end = nowPlayingProgram.getEndDateTime();
        // Program Details: 1 | Comedy Central | Aired Dec 11 - 8:30 - 09:00pm
        StringBuilder sb = new StringBuilder();

        if (ch != null) {
            sb.append(ch.getCallSign()).append(" ").append(context.getString(R.string.episode_number_title_separator)).append(" ");
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (nowPlayingProgram instanceof TvRecording) {
            // Program Details: 1 | Comedy Central | Recording - 48m left - OR - Recorded * * * * * * *
            TvRecording recording = (TvRecording) nowPlayingProgram;
            //Show more info for Recordings.
            sb.append(getTiming(recording, currentTimeMillis));
        } else {
            // Program Details: 1 | Comedy Central | Aired Dec 11 - 8:30 - 09:00pm
            if (end < currentTimeMillis) {
                // Ended programs get the aired label and start date before the time range.
                sb.append(context.getString(R.string.aired_on)).append(" ").append(mFormatter.formatStartTime(start, mFormatter.datePattern)).append(" ").append(context.getString(R.string.episode_number_title_separator)).append(" ");
            } else if (start < currentTimeMillis) {
                // Programs that have started and not ended get no label here; the time-left part
                // follows the range instead.
                sb.append("");
            } else {
                // Program Details: 1 | Comedy Central | Starts in Dec 12 - 8:30 - 09:00pm
                sb.append(context.getString(R.string.starts_in)).append(" ").append(mFormatter.formatStartTime(start, mFormatter.datePattern)).append(" ").append(context.getString(R.string.episode_number_title_separator)).append(" ");
            }
            sb.append(mFormatter.formatStartTime(start, mFormatter.getTimePattern()));
            sb.append(" - ");
            sb.append(mFormatter.formatStartTime(end, mFormatter.getTimePattern()));
            // Strict comparisons: at exactly the start or end time no time-left part is added.
            if (start < currentTimeMillis && currentTimeMillis < end) {
                // Program Details: 1 | Comedy Central | 19 min left
                sb.append(" ").append(context.getString(R.string.episode_number_title_separator)).append(" ");
                sb.append(formatDuration((int) (end - currentTimeMillis) / 1000, DetailedInfoProvider.HOUR)).append(" ").append(context.getString(R.string.left));
            }
        }
        timeString = sb.toString();
        return timeString;
    }

    /**
     * Duration uses all units; a zero duration leaves the middle dot followed by a space and
     * nothing else.
     */
    public String appendProgramDuration(String title, TvProgram program) {
        return title + " " + context.getString(R.string.middle_dot) + " " + formatDuration(program.getDuration());
    }

    /**
     * Running programs show time left with its label, others the start date-time to end time
     * range.
     */
    public String getFormattedTimingValue(TvProgram program) {
        return program.isCurrentlyRunning() ? getTimeLeftWithLabel(program) : getProgramTimingValue(program);
    }

    /**
     * episodeNumber only selects the mode: -1 gives a date, time and channel title, any other
     * value gives the item's own episode number and title, such as 3. Title when that number is
     * positive. Returns null in -1 mode for items that are neither TvProgram nor EpisodeItem.
     */
    public String getLiveTvEpisodeTitle(CommonInfo episode, int episodeNumber, EpgDataManager data) {
        if (episodeNumber == -1) { // classic mode
            if (episode instanceof TvProgram) {
                TvProgram program = (TvProgram) episode;
                TvChannel ch = program.getChannel();
                return getMasterSeriesTitle(program.getStartDateTime(), ch != null ? ch.getTitle() : "");
            }
            // handle shortLive program that comes in a form of an item.
            else if (episode instanceof EpisodeItem) {
                EpisodeItem shortLiveProgram = (EpisodeItem) episode;
                // data must be non-null here and the item's main source must exist; a missing
                // channel or a non-positive start date falls back to the episode title.
                TvChannel channel = data.getChannelWithId(shortLiveProgram.getMainSource().getChannelId());
                long date = shortLiveProgram.getMainSource().getStartDateTime();
                if (channel != null && date > 0) {
                    return getMasterSeriesTitle(date, channel.getTitle());
                } else {
                    return getEpisodeTitle(episode);
                }
            }
        } else {
            final int number = getEpisodeNumber(episode);
            // Locale.ROOT keeps the number in ASCII digits.
            return number > 0 ? String.format(Locale.ROOT, "%d. %s", number, getEpisodeTitle(episode)) : getEpisodeTitle(episode);
        }
        return null;
    }

    /**
     * 0 for items that are neither Episodic nor EpisodeItem, which suppresses the number prefix.
     */
    private int getEpisodeNumber(CommonInfo info) {
        int number = 0;
        if (info instanceof Episodic) {
            Episodic episodic = (Episodic) info;
            number = episodic.getEpisodeNumber();
        } else if (info instanceof EpisodeItem) {
            EpisodeItem item = (EpisodeItem) info;
            number = item.getNumber();
        }
        return number;
    }

    /**
     * Empty for restricted items and null for items of neither type; episodic items fall back to
     * the main title when their episode title is empty.
     */
    private String getEpisodeTitle(CommonInfo info) {
        if (info.isRestricted()) {
            return "";
        }
        String title = null;
        if (info instanceof Episodic) {
            Episodic episodic = (Episodic) info;
            title = TextUtils.isEmpty(episodic.getEpisodeTitle()) ? info.getTitle() : episodic.getEpisodeTitle();
        } else if (info instanceof EpisodeItem) {
            title = info.getTitle();
        }
        return title;
    }

    /**
     * Date, the at word, time, separator and channel name, with date and time taken from the same
     * instant.
     */
    private String getMasterSeriesTitle(long date, String channelName) {
        return mFormatter.formatStartDateTime(date, mFormatter.datePattern) + " " +
                context.getString(R.string.at) + " " +
                mFormatter.formatStartTime(date, mFormatter.getTimePattern()) + " " +
                context.getString(R.string.episode_number_title_separator) + " " +
                channelName;
    }

    /**
     * Joins parts with the separator through addItemToSubtitle, which drops null and empty parts,
     * and cuts genres to the first one. Series show genres; seasons show genres then the season
     * label; VOD assets with a non-empty season URI take the episode path, others show the
     * duration; programs show the episode title or genres only when scheduled as series, then call
     * sign and start timing, plus the duration for non-series.
     */
    public String getSuperheroSubtitle(CommonInfo common) {
        StringBuilder builder = new StringBuilder();
        String genres = "";
        if (common instanceof Genre) {
            genres = getGenres((Genre) common, 1);
        }

        if (common instanceof ItvVodSeriesObject) {
            // SuperHero -> if type series -> Genres (UrlGroup)
            addItemToSubtitle(builder, genres);
        } else if (common instanceof ItvTvSeasonItemObject) {
            // SuperHero -> if season -> Genres || S01 (TvLiner)
            addItemToSubtitle(builder, genres);
            // Passing -1 as the episode makes getSeasonEpisodeString omit the episode part,
            // leaving the season label alone.
            addItemToSubtitle(builder, getSeasonEpisodeString(context, ((ItvTvSeasonItemObject) common).getNumber(), -1));
        } else if (common instanceof ItvVodAssetObject) {
            // SuperHero -> if movie -> duration
            // SuperHero -> if episode -> S01E01 (TvLiner) || Genres (UrlGroup)
            if (!TextUtils.isEmpty(((ItvVodAssetObject) common).getSeasonUri())) {
                //episode
                setEpisodeOrGenres(builder, common, genres);
            } else {
                //movie
                addItemToSubtitle(builder, getDuration(common));
            }
        } else if (common instanceof ItvProgramObject) {
            // ItvProgramObject is cast to TvProgram, so it must implement that interface.
            TvProgram program = (TvProgram) common;
            TvChannel channel = program.getChannel();
            String callsign = "";
            if (channel != null) {
                callsign = channel.getCallSign();
            }
            // Null once the program has ended; addItemToSubtitle then skips it.
            String timing = getSuperheroStripeProgramTiming(program);

            if (((ItvProgramObject) common).getScheduleType().isSeries()) {
                // SuperHero -> if series -> S01E01 ... (TvLiner) || Genres (UrlGroup) // RHS __ call sign || timing
                setEpisodeOrGenres(builder, common, genres);

                // instead of Duration use Info called  - "InfoBar" - which contains call sign and time, "ESPN  TODAY"
                addItemToSubtitle(builder, callsign);
                addItemToSubtitle(builder, timing);
            } else {
                // SuperHero -> if movie -> callsign + timing + duration
                // right hand side - callsign + timing + duration
                addItemToSubtitle(builder, callsign);
                addItemToSubtitle(builder, timing);
                // CommonInfo overload of getDuration: all units, and null for a non-positive
                // duration, which is then skipped.
                addItemToSubtitle(builder, getDuration(common));
            }
        }
        return builder.toString();
    }

    /**
     * The full season-episode title when it is non-empty, otherwise the genres.
     */
    private void setEpisodeOrGenres(StringBuilder builder, CommonInfo commonInfo, String genres) {
        String seasonEpisodeFullTitle = getSeasonEpisodeFullTitle(context, commonInfo);
        if (!TextUtils.isEmpty(seasonEpisodeFullTitle)) {
            addItemToSubtitle(builder, seasonEpisodeFullTitle);
        } else {
            addItemToSubtitle(builder, genres);
        }
    }

    /**
     * Empty or null items are skipped and the separator goes only between two items, so adding A,
     * then an empty string, then B gives A, separator, B.
     */
    private void addItemToSubtitle(StringBuilder builder, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (builder.length() > 0) {
                String separator = context.getString(R.string.episode_number_title_separator);
                builder.append(" ").append(separator).append(" ");
            }
            builder.append(item);
        }
    }

    /**
     * Restricted items get an empty subtitle. VOD assets skip the season-episode step; episode
     * items get the full title with episode name, others the short season-episode code. When that
     * is empty or null, genre items fall back to their first genre.
     */
    public String getSubtitle(CommonInfo item, boolean isEpisodeItem) {
        if (item.isRestricted()) {
            return "";
        }
        String subtitle = "";
        if (!(item instanceof VodAsset)) {
            if (isEpisodeItem) {
                subtitle = getSeasonEpisodeFullTitle(context, item);
            } else {
                subtitle = getSeasonEpisodeString(context, item);
            }
        }
        if (TextUtils.isEmpty(subtitle) && item instanceof Genre) {
            subtitle = getGenres((Genre) item, 1);
        }
        return subtitle;
    }


    /**
     * Inner class, so getTimePattern reads the outer class's context rather than mContext. One
     * SimpleDateFormat and one Date are reused and changed by every formatStartTime call, so an
     * instance should not be used from several threads at once.
     */
    public class Formatter {
        /**
         * Weekday abbreviation followed by the locale's medium date pattern after
         * UIUtils.removeYear; used by getSuperheroStripeProgramTiming for starts on other days.
         */
        final String dateWithMonthMediumNamePattern;
        private final Date mDateInstance;
        public final String dayOfWeekDatePattern;
        private final Context mContext;
        public final String datePattern;
        /**
         * Its pattern is replaced on every formatStartTime call, so only its locale symbols and
         * time zone from creation carry into the output.
         */
        private final SimpleDateFormat mDateFormatter;
        private final String dateYearPattern;

        private Formatter(Context context) {
            mContext = context;
            mDateFormatter = UIUtils.createOtherYearDateFormat();
            dateYearPattern = UIUtils.getOtherYearDatePattern();
            // Pattern used by isCurrentDay and by the date parts of the start labels.
            datePattern = UIUtils.getCurrentYearDatePattern();
            dateWithMonthMediumNamePattern = "E, " + UIUtils.removeYear(((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())).toPattern());
            dayOfWeekDatePattern = "E " + datePattern;
            // Logs the date-time pattern resolved at construction; later calls can differ if the
            // 24-hour setting changes.
            ItvLog.d(TAG, getDateTimePattern());

            // Reused by formatStartTime, which resets its time before each format.
            mDateInstance = new Date();
        }

        /**
         * Same result as formatStartTime.
         */
        public String formatStartDateTime(long startEdgeTime, String dateFormat) {
            return formatStartTime(startEdgeTime, dateFormat);
        }

        public String formatStartDateTime(long startEdgeTime) {
            return formatStartTime(startEdgeTime, getDateTimePattern());
        }

        /**
         * Applies the pattern, sets the shared Date to the time in milliseconds since the epoch,
         * then formats; applying the pattern first keeps each call independent of the pattern used
         * before it.
         */
        public String formatStartTime(long time, String format) {
            mDateFormatter.applyPattern(format);
            mDateInstance.setTime(time);
            return mDateFormatter.format(mDateInstance);
        }

        /**
         * Re-evaluated on each call so a change of the 24-hour setting takes effect; otherwise the
         * locale's short time pattern is used.
         */
        private String getTimePattern() {
            return android.text.format.DateFormat.is24HourFormat(context)
                    ? "HH:mm"
                    : ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT)).toPattern();
        }

        /**
         * datePattern, a comma and a space, then the time pattern.
         */
        private String getDateTimePattern() {
            return datePattern + ", " + getTimePattern();
        }

        /**
         * Year-bearing variant, used by getTimingValue for recordings that start in a different
         * calendar year.
         */
        public String getDateYearTimePattern() {
            return dateYearPattern + ", " + getTimePattern();
        }

        /**
         * Puts the abbreviated weekday in front of the date-time pattern.
         */
        public String getDayOfWeekDateTimePattern() {
            return "EEE " + getDateTimePattern();
        }
    }

}

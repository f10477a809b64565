/*
 * Caches EPG programs per channel in one-day buckets keyed by local midnight, and fetches a whole
 * day from the edge manager when a request is not yet covered. A request comes in one of two
 * forms. It is either an absolute start in milliseconds with a duration in seconds, or a program
 * offset relative to the current program with a count of programs. The browse runnable loops over
 * getDailyEpg, marking days collected until isEpgCollected holds, then notifies the data manager.
 * getChannelEpg stitches the contiguous collected days around today into one list, which the
 * relative queries index into. Separate tables track requested days, collected days and
 * per-direction end-of-EPG flags.
 */
package com.vallenex.android.backoffice.tv;

import android.util.Pair;
import android.util.SparseArray;

import com.vallenex.android.ItvList;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.ItvLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

class DailyEpgCacheProvider extends AbsEpgCacheProvider {

    private static final String TAG = "DailyEpgCacheProvider";

    /**
     * Row indexes into endOfEpgReached: BACKWARD is set when a fetch is pinned at minTime, FORWARD
     * when it is pinned at maxTime.
     */
    private static final int FORWARD = 0, BACKWARD = 1;

    /**
     * One static calendar is shared by every day helper. Each helper first sets it from its
     * argument, so no state carries from one call to the next.
     */
    private static final Calendar CALENDAR = GregorianCalendar.getInstance();

    /**
     * Day key to an array holding one program list per lineup index.
     */
    private final SparseArray<ItvList<TvProgram>[]> cachedDays;
    /**
     * Day key to per-channel flags. requestedDays marks days already asked for. collectedDays
     * marks days whose fetch has finished, whether or not it returned any programs.
     */
    private final SparseArray<Boolean[]> requestedDays, collectedDays;
    private final boolean[][] endOfEpgReached;

    /**
     * Copied from the data manager; every fetch window is clamped into this range.
     */
    private final long minTime, maxTime;

    /**
     * Per channel, the highest end offset and the lowest start offset seen in relative requests.
     * The MIN_VALUE and MAX_VALUE starting values make the first request set both.
     */
    private final int[] lastRequestedIndex, firstRequestedIndex;

    public DailyEpgCacheProvider(ItvEdgeManager edgeManager, EpgDataManager dataManager, TvChannel[] channelLineup) {
        super(edgeManager, dataManager, channelLineup);
        this.minTime = dataManager.minTime;
        this.maxTime = dataManager.maxTime;
        this.cachedDays = new SparseArray<>();
        this.collectedDays = new SparseArray<>();
        this.requestedDays = new SparseArray<>();
        this.endOfEpgReached = new boolean[2][channelLineup.length];
        Arrays.fill(this.endOfEpgReached[FORWARD], false);
        Arrays.fill(this.endOfEpgReached[BACKWARD], false);
        this.lastRequestedIndex = new int[channelLineup.length];
        Arrays.fill(this.lastRequestedIndex, Integer.MIN_VALUE);
        this.firstRequestedIndex = new int[channelLineup.length];
        Arrays.fill(this.firstRequestedIndex, Integer.MAX_VALUE);
    }

    /**
     * Absolute form: true only if the start day is marked requested and, when the span crosses
     * midnight, the end day is marked too; days in between are not checked. Relative form: true
     * when [start, start+duration] lies inside the recorded range. For example, first=-2 and
     * last=5 cover start=0 with duration=3.
     */
    @Override
    public boolean isEpgBeingRequestedFor(int channelIndex, long startDateTime, int duration) {
        boolean requested;
        // values after 2000-01-01 are absolute times, smaller ones are program indexes relative to now
        if (startDateTime > 946684800000L) {
            requested = isDailyEpgRequested(channelIndex, startDateTime);
            if (requested) {
                int startDay = getDayKeyByTime(startDateTime);
                long endDateTime = startDateTime + duration * 1000L;
                int endDay = getDayKeyByTime(endDateTime);
                if (endDay != startDay) {
                    requested = isDailyEpgRequested(channelIndex, endDateTime);
                }
            }
        } else {
            requested = lastRequestedIndex[channelIndex] >= (int) (startDateTime + duration) &&
                    firstRequestedIndex[channelIndex] <= (int) startDateTime;
        }
        return requested;
    }

    /**
     * Counterpart of isEpgBeingRequestedFor. In the absolute form it marks only the start and end
     * days. In the relative form it widens the offset range: requests (0,3) and then (-2,1) leave
     * first=-2 and last=3.
     */
    @Override
    public void setEpgBeingRequestedFor(int channelIndex, long startDate, int duration) {
        if (startDate > 946684800000L) {
            int startDay = getDayKeyByTime(startDate);
            long endDate = startDate + duration * 1000L;
            int endDay = getDayKeyByTime(endDate);
            getEpgRequestedForDay(startDay)[channelIndex] = true;
            if (endDay != startDay) {
                getEpgRequestedForDay(endDay)[channelIndex] = true;
            }
        } else {
            int lastRequested = this.lastRequestedIndex[channelIndex];
            int currentIndex = (int)(startDate + duration);
            if (lastRequested < currentIndex) {
                this.lastRequestedIndex[channelIndex] = currentIndex;
            }
            int firstRequested = this.firstRequestedIndex[channelIndex];
            currentIndex = (int)startDate;
            if (firstRequested > currentIndex) {
                this.firstRequestedIndex[channelIndex] = currentIndex;
            }
        }
    }

    @Override
    public Runnable getChannelBrowseRunnable(final TvChannel channel, final long startTime, final int duration, final Class<? extends TvProgram> epgEntryClass) {
        return new Runnable() {
            @Override
            public void run() {
                // Locking on the channel object lets only one fetch loop run per channel at a
                // time. Fetching stops early if the data manager has been released.
                synchronized(channel) {
                    EpgDataManager dataManager = getDataManager();
                    if (dataManager == null) {
                        return;
                    }
                    int channelIndex = findChannel(channel);
                    long currentTime = System.currentTimeMillis();
                    int step;
                    long requestPointer;
                    boolean update = false;
                    // Absolute requests walk forward from their start day. Relative requests begin
                    // today and walk backward only when the end offset is negative; for example,
                    // start=-5 with duration=2 gives -3, so step=-1.
                    if (startTime > 946684800000L) {
                        requestPointer = startTime;
                        step = 1;
                    } else {
                        requestPointer = System.currentTimeMillis();
                        if ((startTime + duration) < 0) {
                            step = -1;
                        } else {
                            step = 1;
                        }
                    }
                    // Each pass fetches one day, which is marked collected even when the fetch
                    // failed, so the loop always advances a day. It ends once the span counts as
                    // covered. For relative requests, reaching the end of EPG in that direction
                    // also counts as covered.
                    while (!isEpgCollected(channelIndex, startTime, duration)) {
                        ItvLog.d(TAG, "epg for channel " + channelIndex + " for " + startTime + ":" + duration + " is not collected, will roll " + step + " days");
                        getDailyEpg(channelIndex, requestPointer, epgEntryClass);
                        requestPointer = getOffsetDayStamp(requestPointer, step);
                        update = true;
                    }
                    // The data manager is notified only if at least one day was fetched. An
                    // IllegalStateException from the notification is logged and not rethrown.
                    if (update) {
                        try {
                            dataManager.notifyForUpdate(channel);
                        } catch(IllegalStateException e) {
                            ItvLog.w(TAG, e.toString());
                        }
                    }
                }
            }
        };
    }

    /**
     * Filters the bucket of the start day. If the span ends on another day, that day's filtered
     * bucket is appended. A bucket for a day never fetched is created empty on demand, so the
     * result may simply be short.
     */
    @Override
    public ItvList<TvProgram> getTimeSpan(int channelIndex, long startTime, int duration) {
        int startDay = getDayKeyByTime(startTime);
        int endDay = getDayKeyByTime(startTime + duration * 1000L);
        ItvList<TvProgram> epgList = getTimeSpan(getEpgForDay(startDay)[channelIndex], startTime, duration);
        if (startDay != endDay) {
            ItvList<TvProgram> nextDayEpg = getTimeSpan(getEpgForDay(endDay)[channelIndex], startTime, duration);
            epgList.addAll(epgList.size(), nextDayEpg, false);
        }
        return epgList;
    }

    /**
     * Expects programs in start order. It skips entries that ended at or before startTime, then
     * copies entries until one starts at or after the span end. Example: 10:00-11:00, 11:00-12:00
     * and 12:00-13:00 with startTime 11:00 and duration 3600 yield only the 11:00 entry.
     */
    private ItvList<TvProgram> getTimeSpan(ItvList<TvProgram> epg, long startTime, int duration) {
        ItvList<TvProgram> filteredEpg = new ItvList<>();
        if (epg != null && epg.size() != 0) {
            int i;
            for (i = 0; (i < epg.size()) && (epg.get(i).getEndDateTime() <= startTime); i++) {
            }
            for (; (i < epg.size()) && (epg.get(i).getStartDateTime() < (startTime + duration * 1000L) || epg.get(i).getEndDateTime() < startTime); ++i) {
                filteredEpg.add(epg.get(i));
            }
        }
        return filteredEpg;
    }

    @Override
    public long getNextEpgUpdateTime(long currentDateTime) {
        return 0;
    }

    /**
     * Looks only at today's bucket. Returns the first start later than now, or -1 when today holds
     * no such program or was never fetched.
     */
    @Override
    public long getNextProgramStartTime(TvChannel channel) {
        long currentTime = System.currentTimeMillis();
        int dailyKey = getDayKeyByTime(currentTime);
        int channelIndex = findChannel(channel);
        ItvList<TvProgram> epgList = getEpgForDay(dailyKey)[channelIndex];
        if (epgList != null) {
            int size = epgList.size();
            for (int i = 0; i < size; i++) {
                TvProgram epgEntry = epgList.get(i);
                if (epgEntry.getStartDateTime() > currentTime) {
                    return epgEntry.getStartDateTime();
                }
            }
        }
        return -1;
    }

    /**
     * True only when both the backward and forward edges have been reached for this channel.
     */
    @Override
    public boolean isEndOfEpgReached(int channelIndex) {
        return endOfEpgReached[FORWARD][channelIndex] && endOfEpgReached[BACKWARD][channelIndex];
    }

    /**
     * Returns the FORWARD row array itself, so later flag updates are visible to the caller.
     */
    @Override
    public boolean[] getEndOfEpgReachedData() {
        return endOfEpgReached[FORWARD];
    }

    private boolean isEndOfEpgReached(int channelIndex, int direction) {
        return endOfEpgReached[direction][channelIndex];
    }

    private boolean isDailyEpgRequested(int channelIndex, long dateTime) {
        return getEpgRequestedForDay(getDayKeyByTime(dateTime))[channelIndex];
    }

    /**
     * Lazily inserts an all-false row for an unseen day so callers can index it directly. The
     * method is synchronized so the check and the insert happen as one step.
     */
    private synchronized Boolean[] getEpgRequestedForDay(int day) {
        if (requestedDays.indexOfKey(day) < 0) {
            Boolean[] requestedFor = new Boolean[channelLineup.length];
            Arrays.fill(requestedFor, false);
            requestedDays.put(day, requestedFor);
        }
        return requestedDays.get(day);
    }

    private boolean isDailyEpgCollected(int channelIndex, long dateTime) {
        return getEpgCollectedForDay(getDayKeyByTime(dateTime))[channelIndex];
    }

    /**
     * Same lazy creation as the flag tables, but each channel gets its own empty list.
     */
    private synchronized ItvList<TvProgram>[] getEpgForDay(int day) {
        if (cachedDays.indexOfKey(day) < 0) {
            ItvList<TvProgram>[] dailyEpg = new ItvList[channelLineup.length];
            for (int i = 0; i < channelLineup.length; i++) {
                dailyEpg[i] = new ItvList<>();
            }
            cachedDays.put(day, dailyEpg);
        }
        return cachedDays.get(day);
    }

    private synchronized Boolean[] getEpgCollectedForDay(int day) {
        if (collectedDays.indexOfKey(day) < 0) {
            Boolean[] collectedFor = new Boolean[channelLineup.length];
            Arrays.fill(collectedFor, false);
            collectedDays.put(day, collectedFor);
        }
        return collectedDays.get(day);
    }

    /**
     * Relative form: the number of programs that ended before now is the index of the current
     * program. The stitched list must reach back past startDateTime and forward to
     * startDateTime+duration. Example: 10 programs, 3 already over, request (-2,4): -3>=-2 is
     * false and 7<2 is false, so it counts as collected. Failing that, an end-of-EPG flag in the
     * direction given by the sign of the end offset also counts.
     */
    @Override
    public boolean isEpgCollected(int channel, long startDateTime, int duration) {
        boolean collected;
        if (startDateTime > 946684800000L) {
            collected = isDailyEpgCollected(channel, startDateTime);
            if (collected) {
                int startDay = getDayKeyByTime(startDateTime);
                long endDateTime = startDateTime + duration * 1000L;
                int endDay = getDayKeyByTime(endDateTime);
                if (endDay != startDay) {
                    collected = isDailyEpgCollected(channel, endDateTime);
                }
            }
        } else {
            long currentTime = System.currentTimeMillis();
            ItvList<TvProgram> channelEpg = getChannelEpg(channel);
            int size = channelEpg.size();
            int requestIndex = 0;
            int i;
            for (i = 0; (i < size) && (channelEpg.get(i).getEndDateTime() < currentTime); i++) {
                requestIndex++;
            }
            long startTime = duration + startDateTime;
            boolean isCollected = !(size <= 0 || -requestIndex >= startDateTime || (size - requestIndex < startTime));
            boolean isReached = isEndOfEpgReached(channel, startTime >= 0 ? FORWARD : BACKWARD);
            collected = (isCollected || isReached);
        }
        return collected;
    }

    /**
     * Builds one stitched list per requested channel, in the caller's order.
     */
    @Override
    public ItvList<TvProgram>[] getCachedEpg(TvChannel[] channels) {
        ItvList<TvProgram>[] data = new ItvList[channels.length];
        for (int i = 0; i < channels.length; i++) {
            data[i] = getChannelEpg(findChannel(channels[i]));
        }
        return data;
    }

    /**
     * Start of the last program in the stitched range around today, or -1 when that range is
     * empty.
     */
    @Override
    public long getLastProgramStartTime(int channel) {
        ItvList<TvProgram> channelEpg = getChannelEpg(channel);
        if (!channelEpg.isEmpty()) {
            return channelEpg.get(channelEpg.size() - 1).getStartDateTime();
        } else {
            return -1;
        }
    }

    /**
     * Only contiguous collected days are used. Starting from today it appends the following days
     * until one is not collected, then prepends earlier days the same way. If today itself is not
     * collected the result is empty.
     */
    @Override
    public ItvList<TvProgram> getChannelEpg(int channelIndex) {
        ItvList<TvProgram> epgList = new ItvList<>();
        long currentTime = System.currentTimeMillis();
        if (isDailyEpgCollected(channelIndex, currentTime)) {
            int currentDay = getDayKeyByTime(currentTime);
            epgList.addAll(getEpgForDay(currentDay)[channelIndex]);
            long nextTime = getOffsetDayStamp(currentTime, 1);
            while (isDailyEpgCollected(channelIndex, nextTime)) {
                int nextDay = getDayKeyByTime(nextTime);
                epgList.addAll(getEpgForDay(nextDay)[channelIndex], false);
                nextTime = getOffsetDayStamp(nextTime, 1);
            }
            long lastTime = getOffsetDayStamp(currentTime, -1);
            while (isDailyEpgCollected(channelIndex, lastTime)) {
                int previousDay = getDayKeyByTime(lastTime);
                epgList.addAll(0, getEpgForDay(previousDay)[channelIndex], false);
                lastTime = getOffsetDayStamp(lastTime, -1);
            }
        }
        return epgList;
    }

    /**
     * Relative form: the offset becomes an absolute index by adding the current program's index.
     * Up to duration entries are then copied, and positions outside the list are skipped. Example:
     * with 3 programs already ended, startTime=-1 and duration=3 read indexes 2, 3 and 4.
     */
    @Override
    public List<TvProgram> getCollectedEpg(int channelIndex, long startTime, int duration) {
        ItvList<TvProgram> futureEpg;
        if (startTime > 946684800000L) {
            futureEpg = getTimeSpan(channelIndex, startTime, duration);
        } else {
            futureEpg = new ItvList<>();
            long currentTime = System.currentTimeMillis();
            ItvList<TvProgram> channelEpg = getChannelEpg(channelIndex);
            int size = channelEpg.size();
            if (size == 0) {
                return channelEpg;
            }
            int i;
            int requestIndex = 0;
            for (i = 0; i < size && channelEpg.get(i).getEndDateTime() < currentTime; i++) {
                requestIndex++;
            }
            int cStart = (int) (startTime + requestIndex);
            for (i = cStart; i < cStart + duration; i++) {
                if (i >= 0 && channelEpg.size() > i) {
                    futureEpg.add(channelEpg.get(i));
                }
            }
        }
        return futureEpg;
    }

    /**
     * Finds the channel by id and replaces the entry with the same URI in the bucket for the
     * program's start day. An unknown channel, or a day with no matching entry, leaves the cache
     * unchanged.
     */
    @Override
    public boolean setSchedule(TvProgram program) {
        int channelIndex = findChannelWithId(program.getChannelId());
        if (channelIndex >= 0) {
            int nextDay = getDayKeyByTime(program.getStartDateTime());
            setSchedule(getEpgForDay(nextDay)[channelIndex], program);
        }
        return false;
    }

    /**
     * Returns local midnight of the timestamp's day and the following midnight, in milliseconds.
     * Adding a calendar day rather than 24 hours keeps the frame on day boundaries across
     * daylight-saving changes.
     */
    private synchronized Pair<Long, Long> getDayFrameTimestamp(long timestamp) {
        CALENDAR.setTimeInMillis(timestamp);
        CALENDAR.set(Calendar.HOUR_OF_DAY, 0);
        CALENDAR.set(Calendar.MINUTE, 0);
        CALENDAR.set(Calendar.SECOND, 0);
        CALENDAR.set(Calendar.MILLISECOND, 0);
        long startTime = CALENDAR.getTimeInMillis();
        CALENDAR.add(Calendar.DAY_OF_MONTH, 1);
        long endTime = CALENDAR.getTimeInMillis();
        return new Pair<>(startTime, endTime);
    }

    /**
     * Every time in the same local day maps to the same key: local midnight, divided down to
     * seconds so it can serve as an int SparseArray key.
     */
    private synchronized int getDayKeyByTime(long timestamp) {
        CALENDAR.setTimeInMillis(timestamp);
        CALENDAR.set(Calendar.HOUR_OF_DAY, 0);
        CALENDAR.set(Calendar.MINUTE, 0);
        CALENDAR.set(Calendar.SECOND, 0);
        CALENDAR.set(Calendar.MILLISECOND, 0);
        return (int) (CALENDAR.getTimeInMillis() / 1000L);
    }

    /**
     * Lists the midnight of each local day from the start day up to, but not including, endTime.
     * Example: 23:00 with duration 7200 ends at 01:00 the next day and gives two midnights.
     */
    private synchronized Long[] getTimeStamps(long startTime, int duration) {
        long endTime = startTime + duration * 1000L;
        ArrayList<Long> timestampList = new ArrayList<>();
        CALENDAR.setTimeInMillis(startTime);
        CALENDAR.set(Calendar.HOUR_OF_DAY, 0);
        CALENDAR.set(Calendar.MINUTE, 0);
        CALENDAR.set(Calendar.SECOND, 0);
        CALENDAR.set(Calendar.MILLISECOND, 0);
        long timestamp = CALENDAR.getTimeInMillis();
        while (timestamp < endTime) {
            timestampList.add(timestamp);
            CALENDAR.add(Calendar.DAY_OF_MONTH, 1);
            timestamp = CALENDAR.getTimeInMillis();
        }
        return timestampList.toArray(new Long[timestampList.size()]);
    }

    /**
     * Moves by whole calendar days and keeps the local time of day.
     */
    private synchronized long getOffsetDayStamp(long dateTime, int offset) {
        CALENDAR.setTimeInMillis(dateTime);
        CALENDAR.add(Calendar.DAY_OF_MONTH, offset);
        return CALENDAR.getTimeInMillis();
    }

    /**
     * Fetches one local day for one channel, with the day frame clamped into [minTime, maxTime].
     * If clamping collapses the frame to a single point, the day lies wholly outside the range.
     * Then an empty list is stored and an end-of-EPG flag is set: BACKWARD if the frame was pinned
     * at minTime, otherwise FORWARD. Communication or IO failures also store an empty list. In
     * every case the day is marked collected afterwards.
     */
    private <T extends TvProgram> ItvList<T> getDailyEpg(int channelIndex, long dateTime, Class<T> epgEntryClass) {
        int day = getDayKeyByTime(dateTime);
        Pair<Long, Long> dayFrame = getDayFrameTimestamp(dateTime);
        ItvList<T> dailyEpg;
        try {
            long start = dayFrame.first;
            long end = dayFrame.second;
            if (start < minTime) {
                start = minTime;
            } else if (start > maxTime) {
                start = maxTime;
            }
            if (end < minTime) {
                end = minTime;
            } else if (end > maxTime) {
                end = maxTime;
            }
            if (start != end) {
                ItvLog.d(TAG,"start: " + start + " end: " + end + " min: " + minTime + " max: " + maxTime);
                dailyEpg = new ItvList<T>().parseFromJSONArray(
                        edgeManager.getTimeFrame(start, end, getChannel(channelIndex)), epgEntryClass);
                setChannelForProgram(dailyEpg, channelLineup[channelIndex]);
            } else {
                ItvLog.d(TAG,"channel " + channelIndex + " got to the end of EPG");
                dailyEpg = new ItvList<>();
                int direction = (start == minTime) ? BACKWARD : FORWARD;
                endOfEpgReached[direction][channelIndex] = true;
            }
        } catch(EdgeCommException|IOException e) {
            dailyEpg = new ItvList<>();
        }
        getEpgCollectedForDay(day)[channelIndex] = true;
        // The raw cast lets the list typed by the entry class be stored in a bucket typed as
        // TvProgram.
        getEpgForDay(day)[channelIndex] = (ItvList) dailyEpg;
        return dailyEpg;
    }

}

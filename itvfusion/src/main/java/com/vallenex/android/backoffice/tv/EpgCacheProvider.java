package com.vallenex.android.backoffice.tv;

import com.vallenex.android.ItvList;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;

import java.util.List;

/**
 * Keeps the schedule fetched per channel (by channel index in the line-up) and fetches missing
 * spans on request.
 */
interface EpgCacheProvider {

    boolean isEpgBeingRequestedFor(int channelIndex, long startDateTime, int duration);

    void setEpgBeingRequestedFor(int channelIndex, long startDate, int duration);

    /**
     * Work that fetches the channel's schedule for the span (start in epoch ms, or relative to
     * now when small; duration in seconds) until it is collected.
     */
    Runnable getChannelBrowseRunnable(TvChannel channel, long startTime, int duration, Class<? extends TvProgram> epgEntryClass);

    ItvList<TvProgram> getTimeSpan(int channelIndex, long startTime, int duration);

    long getNextEpgUpdateTime(long currentDateTime);

    long getNextProgramStartTime(TvChannel channel);

    boolean isEndOfEpgReached(int channelIndex);

    boolean[] getEndOfEpgReachedData();

    boolean isEpgCollected(int channel, long startDateTime, int duration);

    ItvList<TvProgram>[] getCachedEpg(TvChannel[] channels);

    long getLastProgramStartTime(int channel);

    ItvList<TvProgram> getChannelEpg(int channelIndex);

    List<TvProgram> getCollectedEpg(int channelIndex, long startTime, int duration);

    boolean setSchedule(TvProgram program);
}

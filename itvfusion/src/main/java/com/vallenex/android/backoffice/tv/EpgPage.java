/*
 * Holds one page of EPG data: a program list per channel for consecutive lineup indexes starting
 * at startChannel, beginning at a start time. The end time grows through set to the latest program
 * end it sees. Lookups translate absolute channel indexes into page slots and return the empty
 * list for channels outside the page. EpgData pairs a page with a Rect whose horizontal axis holds
 * channel indexes and whose vertical axis holds time in seconds. Merging two EpgData objects
 * widens the Rect to cover both and rebuilds the page, accumulating each channel's programs in
 * start order.
 */
package com.vallenex.android.backoffice.tv;

import android.graphics.Rect;

import com.vallenex.android.ItvList;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.utils.ListUtils;

import java.util.Arrays;
import java.util.Comparator;

public class EpgPage {

    private static final String TAG = "EpgPage";
    private final ItvList<TvProgram>[] epgData;
    private final long startDateTime;
    private final int startChannel;
    private final int channelSpan;
    private long endDateTime;

    /**
     * A negative span is treated as zero. Every slot starts as the shared empty list, and the end
     * time starts equal to the start time.
     */
    public EpgPage(int startChannel, int channelSpan, long startDateTime) {
        if (channelSpan < 0) {
            channelSpan = 0;
        }
        this.epgData = new ItvList[channelSpan];
        for (int i=0; i < channelSpan; i++) {
            epgData[i] = ItvList.EMPTY_LIST;
        }
        this.startDateTime = startDateTime;
        this.startChannel = startChannel;
        this.channelSpan = channelSpan;
        endDateTime = startDateTime;
    }

    /**
     * Indexes at or past the span are ignored. endDateTime only grows and is taken from the list's
     * last entry, so lists are expected in time order.
     */
    public void set(int index, ItvList<TvProgram> epg) {
        if (epgData.length <= index) {
            return;
        }
        this.epgData[index] = epg;
        int epgSize = (epg != null) ? epg.size() : 0;
        if (epgSize > 0) {
            long entryEndTime = epg.get(epgSize - 1).getEndDateTime();
            if (entryEndTime > endDateTime) {
                endDateTime = entryEndTime;
            }
        }
    }

    private void logPage(ItvList<TvProgram> epg) {
    }

    private ItvList<TvProgram> get(int index) {
        if (epgData.length <= index) {
            return new ItvList<>();
        }
        return epgData[index];
    }

    private int size() {
        return epgData.length;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public int getStartChannel() {
        return startChannel;
    }

    /**
     * Example: startChannel 10 with 5 slots serves channels 10 to 14 from slots 0 to 4; any other
     * channel gets the empty list.
     */
    public ItvList<TvProgram> getChannelWithIndex(int channelIndex) {
        if (channelIndex < startChannel || channelIndex >= (startChannel + size())) {
            return ItvList.EMPTY_LIST;
        } else {
            return get(channelIndex - startChannel);
        }
    }

    /**
     * Returns the first program whose interval, from its start to start plus duration in seconds,
     * contains the given time, or null if none does.
     */
    public TvProgram getProgram(int channelIndex, long programStartTimeInMilliseconds) {
        ItvList<TvProgram> epgList = getChannelWithIndex(channelIndex);
        TvProgram tvProgram = null;
        for(int i=0;i<epgList.size();i++) {
            if((epgList.get(i).getStartDateTime() <= programStartTimeInMilliseconds)
                    &&
                    (epgList.get(i).getStartDateTime()+epgList.get(i).getDuration()*1000L)> programStartTimeInMilliseconds) {
                tvProgram = epgList.get(i);
                break;
            }
        }
        return tvProgram;
    }

    /**
     * Scans from the end, comparing the hashed start time with the int argument, so the last
     * matching program is returned, or null.
     */
    public TvProgram getProgramByTimeHash(int channelIndex, int programStartTimeInMilliseconds) {
        ItvList<TvProgram> epgList = getChannelWithIndex(channelIndex);
        for(int i=epgList.size()-1; i>=0; i--) {
            TvProgram currProgram = epgList.get(i);
            if(ListUtils.getLongHash(currProgram.getStartDateTime()) == programStartTimeInMilliseconds) {
                return currProgram;
            }
        }
        return null;
    }

    /**
     * Returns the backing array itself, so changes made through it show in this page.
     */
    public ItvList<TvProgram>[] getChannels() {
        return epgData;
    }

    /**
     * Merges only pages with the same start channel. That page's slots replace this page's slots
     * by position, and slots beyond this page's span are dropped by set.
     */
    public void mergeWith(EpgPage that) {
        if (this.startChannel == that.startChannel) {
            for (int index = 0; index < that.channelSpan; index++) {
                this.set(index, that.get(index));
            }
        }
    }

    @Override
    public String toString() {
        return "EpgPage [epgData=" + Arrays.toString(epgData) + ", startDateTime=" + startDateTime + ", startChannel="
                + startChannel + ", channelSpan=" + channelSpan + "]";
    }

    public static class EpgData {

        private final Rect mDataContainer;
        private EpgPage mData;

        /**
         * Orders programs by ascending start time, for use by accumulate.
         */
        private static final Comparator<TvProgram> comparator = new Comparator<TvProgram>() {
            @Override
            public int compare(TvProgram lhs, TvProgram rhs) {
                return lhs.getStartDateTime() > rhs.getStartDateTime() ? 1 : -1;
            }
        };

        /**
         * Copies the Rect so later merges do not change the caller's instance.
         */
        public EpgData(Rect container, EpgPage data) {
            mDataContainer = new Rect(container);
            mData = data;
        }

        public Rect getContainer() {
            return mDataContainer;
        }

        public EpgPage getData() {
            return mData;
        }

        /**
         * Widens this Rect to the union of both. Its left edge and width become the channel range,
         * and its top, in seconds, becomes the new page's start in milliseconds. Example: left 2,
         * right 6 merged with left 4, right 9 gives startChannel 2 and a span of 7.
         */
        public EpgData mergeWith(EpgData that) {
            if (that == null) {
                return this;
            }
            EpgPage thatData = that.getData();
            Rect thatContainer = that.getContainer();
            mDataContainer.left = Math.min(mDataContainer.left, thatContainer.left);
            mDataContainer.top = Math.min(mDataContainer.top, thatContainer.top);
            mDataContainer.right = Math.max(mDataContainer.right, thatContainer.right);
            mDataContainer.bottom = Math.max(mDataContainer.bottom, thatContainer.bottom);
            int startChannel = mDataContainer.left;
            int channelSpan = mDataContainer.width();
            int startDate = mDataContainer.top;
            EpgPage result = new EpgPage(startChannel, channelSpan, (long)startDate * 1000L);
            for (int i = startChannel; i < (startChannel + channelSpan); i++) {
                ItvList<TvProgram> thisChannel = mData.getChannelWithIndex(i);
                ItvList<TvProgram> thatChannel = thatData.getChannelWithIndex(i);
                ItvList<TvProgram> resultChannel = null;
                // Channels outside a page come back as the empty list, so both sides are normally
                // non-null. This side goes into a new ItvList before the other side's programs are
                // accumulated in start order.
                if ((thisChannel != null) && (thatChannel != null)) {
                    resultChannel = new ItvList<>(thisChannel);
                    resultChannel.accumulate(thatChannel, comparator);
                } else if (thisChannel != null) {
                    resultChannel = thisChannel;
                } else if (thatChannel != null) {
                    resultChannel = thatChannel;
                }
                result.set(i - startChannel, resultChannel);
            }
            // This object is updated in place and returned, so merges can be chained.
            mData = result;
            return this;
        }
    }
}

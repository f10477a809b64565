/*
 * Provides the shared lookup helpers that the EPG cache providers build on. It maps a channel or
 * channel id to its position in the fixed lineup array and fetches a channel back by position. It
 * also replaces a cached program in a list by matching URI, and stamps one channel onto every
 * program of a list. The lineup position is the key the subclasses use for all per-channel arrays,
 * so the finders return -1 for a channel outside the lineup. The data manager is held only weakly,
 * so getDataManager can return null and callers must check for that.
 */
package com.vallenex.android.backoffice.tv;

import com.vallenex.android.ItvList;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.ListUtils;

import java.lang.ref.WeakReference;

abstract class AbsEpgCacheProvider implements EpgCacheProvider {

    private static final String TAG = "AbsEpgCacheProvider";

    final TvChannel[] channelLineup;
    final ItvEdgeManager edgeManager;

    /**
     * Weak reference, so this provider alone does not keep the data manager reachable;
     * getDataManager yields null once it is gone.
     */
    private final WeakReference<EpgDataManager> managerRef;

    AbsEpgCacheProvider(ItvEdgeManager edgeManager, EpgDataManager dataManager, TvChannel[] channelLineup) {
        this.edgeManager = edgeManager;
        this.managerRef = new WeakReference<>(dataManager);
        this.channelLineup = channelLineup;
    }

    /**
     * Linear search using equals. Returns -1 and logs a warning with the whole lineup when the
     * channel is null or not present, so callers must check before indexing per-channel arrays.
     */
    final int findChannel(TvChannel channel) {
        int channelIndex = -1;
        if (channel != null) {
            for (int i = 0; i < channelLineup.length; i++) {
                if (channelLineup[i].equals(channel)) {
                    channelIndex = i;
                    break;
                }
            }
        }
        if (channelIndex == -1) {
            ItvLog.w(TAG, String.format("channel not found (channel: %s) (lineup: %s)", channel, ListUtils.toString(channelLineup)));
        }
        return channelIndex;
    }

    /**
     * Matches on getChannelId only and returns the first match, or -1, without logging.
     */
    final int findChannelWithId(int channelId) {
        int channelIndex = -1;
        for (int i = 0; i < channelLineup.length; i++) {
            if (channelLineup[i].getChannelId() == channelId) {
                channelIndex = i;
                break;
            }
        }
        return channelIndex;
    }

    /**
     * Any index outside 0..length-1, including the -1 returned by the finders, yields null instead
     * of throwing.
     */
    final TvChannel getChannel(int channelIndex) {
        if (channelIndex >= 0 && channelIndex < channelLineup.length) {
            return channelLineup[channelIndex];
        } else {
            return null;
        }
    }

    /**
     * Replaces, in place, the first entry whose URI equals the given program's URI and returns
     * true. Returns false and leaves the list unchanged when no entry matches.
     */
    final boolean setSchedule(ItvList<TvProgram> epg, TvProgram schedule) {
        for (int i = 0; i < epg.size(); i++) {
            if (epg.get(i).getUri().equals(schedule.getUri())) {
                ItvLog.d(TAG, "found " + schedule.getTitle());
                epg.set(i, schedule);
                return true;
            }
        }
        return false;
    }

    final EpgDataManager getDataManager() {
        return managerRef.get();
    }

    /**
     * Overwrites the channel on every entry, so parsed programs all point at the lineup's channel
     * object.
     */
    final void setChannelForProgram(ItvList<? extends TvProgram> epg, TvChannel channel) {
        for (TvProgram program : epg) {
            program.setChannel(channel);
        }
    }

}

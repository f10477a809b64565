package com.vallenex.android.backoffice.tv;

import android.content.Context;
import android.util.Pair;

import com.vallenex.android.AbsDataManager;
import com.vallenex.android.ItvList;
import com.vallenex.android.ItvRootObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.ParentalControlManager;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.ItvLog;

import org.json.JSONArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The live TV line-up and its schedule. The channels are read from the LIVE_TV root when the
 * manager is made; each channel's current program is fetched when asked for and kept until it
 * ends.
 */
public class EpgDataManager extends AbsDataManager {
    private static final String TAG = "EpgDataManager";

    /**
     * Which channels of the line-up are shown.
     */
    public enum ChannelFilter {
        ALL,
        HLS_CHANNELS,
        CATCHUP_ENABLED;

        public boolean accepts(TvChannel channel) {
            switch (this) {
                case HLS_CHANNELS:
                    PlayableResource resource = channel.getDefaultPlayableResource();
                    return resource != null && resource.getPlayableProtocol() == PlayableResource.Protocol.HLS;
                case CATCHUP_ENABLED:
                    return channel.isCatchupEnabled();
                default:
                    return true;
            }
        }
    }

    /**
     * The schedule asked for has not been fetched yet.
     */
    public static class EpgNotCollectedException extends Exception {
        public EpgNotCollectedException(String message) {
            super(message);
        }
    }

    /**
     * The root searched for channels by name.
     */
    public static final ItvRootObject LIVE_CHANNELS_ROOT = new ItvRootObject(ItvObjectType.LIVE_CHANNEL);

    /**
     * The span of time the schedule may be browsed in: from a week back to two weeks ahead.
     */
    public final long minTime;
    public final long maxTime;

    private final Context context;
    private final SessionDataManager sessionDataManager;
    private final ParentalControlManager parental;
    private final TvChannel[] channelLineup;
    private final EpgCacheProvider epgCache;
    private final Map<Integer, ItvTvAssetObject> currentPrograms = new HashMap<>();

    public EpgDataManager(Context context, SessionDataManager sessionDataManager, ItvEdgeManager edgeManager,
                          ParentalControlManager parental) throws EdgeCommException, IOException {
        super(edgeManager);
        this.context = context;
        this.sessionDataManager = sessionDataManager;
        this.parental = parental;
        long now = System.currentTimeMillis();
        minTime = now - TimeUnit.DAYS.toMillis(7);
        maxTime = now + TimeUnit.DAYS.toMillis(14);
        ItvRootObject root = edgeManager.getRoot(ItvObjectType.LIVE_TV);
        JSONArray json = root != null ? edgeManager.getAll(root) : new JSONArray();
        ItvList<TvChannel> channels = new ItvList<TvChannel>().parseFromJSONArray(json, ItvChannelObject.class, ItvList.NO_IGNORE_TYPES);
        channelLineup = channels.toArray(new TvChannel[0]);
        epgCache = new DailyEpgCacheProvider(edgeManager, this, channelLineup);
        ItvLog.d(TAG, "line-up of " + channelLineup.length + " channels");
    }

    public TvChannel[] getChannelLineup() {
        return channelLineup;
    }

    /**
     * The line-up passing the filter.
     */
    public TvChannel[] getChannelLineup(ChannelFilter filter) {
        List<TvChannel> result = new ArrayList<>();
        for (TvChannel channel : channelLineup) {
            if (filter == null || filter.accepts(channel)) {
                result.add(channel);
            }
        }
        return result.toArray(new TvChannel[0]);
    }

    public TvChannel[] getAllChannels() {
        return channelLineup;
    }

    /**
     * When the next program of the channel starts (within a day), -1 when not known.
     */
    public long getNextProgramStartTime(TvChannel channel) {
        long now = System.currentTimeMillis();
        try {
            ItvList<ItvTvAssetObject> programs = new ItvList<ItvTvAssetObject>().parseFromJSONArray(
                    edgeManager.getTimeFrame(now, now + TimeUnit.DAYS.toMillis(1), channel), ItvTvAssetObject.class, ItvList.NO_IGNORE_TYPES);
            long next = -1;
            for (ItvTvAssetObject program : programs) {
                if (program.getStartDateTime() > now && (next < 0 || program.getStartDateTime() < next)) {
                    next = program.getStartDateTime();
                }
            }
            return next;
        } catch (EdgeCommException | IOException e) {
            ItvLog.w(TAG, "no schedule for " + channel + ": " + e);
            return -1;
        }
    }

    /**
     * The schedule of the channels first to last (inclusive) of the given line-up over the span
     * (start in epoch ms, duration in seconds), as far as the daily cache holds it. Days not yet
     * collected are fetched in the background; notifyForUpdate tells when a channel's arrive.
     */
    public EpgPage getEpgPage(TvChannel[] channels, int first, int last, long start, int duration) {
        EpgPage page = new EpgPage(first, last - first + 1, start);
        for (int i = Math.max(first, 0); i <= last && i < channels.length; i++) {
            int index = findChannel(channels[i]);
            if (index < 0) {
                continue;
            }
            if (epgCache.isEpgCollected(index, start, duration)) {
                page.set(i - first, epgCache.getTimeSpan(index, start, duration));
            } else if (!epgCache.isEpgBeingRequestedFor(index, start, duration)) {
                epgCache.setEpgBeingRequestedFor(index, start, duration);
                execute(epgCache.getChannelBrowseRunnable(channels[i], start, duration, ItvTvAssetObject.class));
            }
        }
        return page;
    }

    public int getChannelFiltersCount() {
        return ItvSession.getInstance() != null ? ItvSession.getInstance().getFilters().size() : 1;
    }

    public TvChannel getChannelWithId(int channelId) {
        for (TvChannel channel : channelLineup) {
            if (channel.getChannelId() == channelId) {
                return channel;
            }
        }
        return null;
    }

    public TvChannel getChannelByUri(String uri) {
        for (TvChannel channel : channelLineup) {
            if (channel.getUri() != null && channel.getUri().equals(uri)) {
                return channel;
            }
        }
        return null;
    }

    public int findChannel(TvChannel channel) {
        for (int i = 0; i < channelLineup.length; i++) {
            if (channelLineup[i].equals(channel)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The program the channel shows now (fetched if not known), or null.
     */
    public ItvTvAssetObject getCurrentProgram(TvChannel channel) throws EdgeCommException, InstantiationException, IOException {
        if (channel == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        synchronized (currentPrograms) {
            ItvTvAssetObject known = currentPrograms.get(channel.getChannelId());
            if (known != null && known.getStartDateTime() <= now && now < known.getEndDateTime()) {
                return known;
            }
        }
        ItvList<ItvTvAssetObject> programs = new ItvList<ItvTvAssetObject>().parseFromJSONArray(
                edgeManager.getCurrentEpgSchedule(channel), ItvTvAssetObject.class, ItvList.NO_IGNORE_TYPES);
        for (ItvTvAssetObject program : programs) {
            if (program.getStartDateTime() <= now && now < program.getEndDateTime()) {
                program.setChannel(channel);
                synchronized (currentPrograms) {
                    currentPrograms.put(channel.getChannelId(), program);
                }
                return program;
            }
        }
        return null;
    }

    /**
     * The program the channel shows now (null when nothing airs).
     *
     * @throws EpgNotCollectedException when the channel's schedule can't be had
     */
    public TvProgram getCurrentScheduledProgram(TvChannel channel) throws EpgNotCollectedException {
        try {
            return getCurrentProgram(channel);
        } catch (EdgeCommException | InstantiationException | IOException e) {
            throw new EpgNotCollectedException("No schedule for " + channel + ": " + e);
        }
    }

    /**
     * The LIVE_TV root.
     */
    public ItvRootObject getRoot() {
        return edgeManager.getRoot(ItvObjectType.LIVE_TV);
    }

    /**
     * The next channel after the index (wrapping around) that can be played; with onlyPlayable
     * false, simply the next one. Null for an empty line-up.
     */
    public TvChannel getNextPlayableChannel(int index, boolean onlyPlayable) {
        return stepChannel(index, 1, onlyPlayable);
    }

    public TvChannel getPrevPlayableChannel(int index, boolean onlyPlayable) {
        return stepChannel(index, -1, onlyPlayable);
    }

    private TvChannel stepChannel(int index, int step, boolean onlyPlayable) {
        int n = channelLineup.length;
        for (int k = 1; k <= n; k++) {
            TvChannel channel = channelLineup[((index + step * k) % n + n) % n];
            if (!onlyPlayable || channel.isTechnicallyPlayable()) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Shows the channel's logo in the view.
     */
    public void putThumbnail(TvChannel channel, int width, int height, android.widget.ImageView view) {
        ItvSession.getInstance().getImageManager().displayImage(new com.vallenex.android.cachers.ImageRequest.Builder(edgeManager, width, height)
                .setCommonInfo(channel).setImageUsage(com.vallenex.android.constants.ImageUsage.CH_LOGO).setImageView(view).build());
    }

    /**
     * Until when the channel may be watched (cast) without a parental check, at most timeout from
     * now: the start of the first restricted program in that span (with true), or now plus the
     * timeout (with false).
     */
    public Pair<Long, Boolean> getParentalRestrictedUntil(long timeoutMillis, TvChannel channel) throws EdgeCommException, IOException {
        long now = System.currentTimeMillis();
        long end = now + timeoutMillis;
        ItvList<ItvTvAssetObject> programs = new ItvList<ItvTvAssetObject>().parseFromJSONArray(
                edgeManager.getTimeFrame(now, end, channel), ItvTvAssetObject.class, ItvList.NO_IGNORE_TYPES);
        for (ItvTvAssetObject program : programs) {
            if (program.getEndDateTime() > now && program.getStartDateTime() < end
                    && parental != null && !parental.getPermissions(program, true).isAllowed()) {
                return new Pair<>(Math.max(now, program.getStartDateTime()), true);
            }
        }
        return new Pair<>(end, false);
    }

    /**
     * Links the program to its channel of this line-up.
     */
    public void setChannelForProgram(TvProgram program) {
        if (program != null && program.getChannel() == null) {
            TvChannel channel = getChannelWithId(program.getChannelId());
            if (channel != null) {
                program.setChannel(channel);
            }
        }
    }

    public void setChannelForProgram(TvProgram[] programs) {
        if (programs != null) {
            for (TvProgram program : programs) {
                setChannelForProgram(program);
            }
        }
    }

    public void setChannelForProgram(Collection<? extends TvProgram> programs) {
        if (programs != null) {
            for (TvProgram program : programs) {
                setChannelForProgram(program);
            }
        }
    }

    /**
     * The channels whose name or number contains the query (adult channels left out when the
     * parental control restricts), each carrying the program it shows now. Not on the main thread.
     */
    public List<CommonInfo> searchChannels(String query, boolean restricted) {
        String q = query.toLowerCase(Locale.getDefault());
        List<CommonInfo> result = new ArrayList<>();
        for (TvChannel channel : channelLineup) {
            String title = channel.getTitle() != null ? channel.getTitle().toLowerCase(Locale.getDefault()) : "";
            String callSign = channel.getCallSign() != null ? channel.getCallSign().toLowerCase(Locale.getDefault()) : "";
            if (title.contains(q) || callSign.contains(q) || q.equals(channel.getChannelNumber())) {
                if (restricted && parental != null && parental.isAdult(channel, true)) {
                    continue;
                }
                if (channel instanceof ItvChannelObject) {
                    try {
                        ((ItvChannelObject) channel).setSchedule(getCurrentProgram(channel));
                    } catch (EdgeCommException | InstantiationException | IOException e) {
                        ItvLog.w(TAG, "no current program of " + channel + ": " + e);
                    }
                }
                result.add(channel);
            }
        }
        return result;
    }

    /**
     * Tells the listener that the channel's schedule changed.
     */
    public void notifyForUpdate(TvChannel channel) {
        notifyForUpdate(channel, null);
    }

    @Override
    public void invalidateCache() {
        synchronized (currentPrograms) {
            currentPrograms.clear();
        }
    }

    @Override
    public void cleanup() {
        invalidateCache();
    }
}

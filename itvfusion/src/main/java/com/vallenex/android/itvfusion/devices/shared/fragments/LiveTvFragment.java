/*
 * Inflates the guide once, gives its timeline a range and start time from the session's EPG day
 * counts, and then answers the view's callbacks. When scrolling stops, it fetches the programmes
 * for the visible rectangle and posts them back through the view's handler. Clicking a channel
 * starts playback and clicking anything else opens its details. The filter button cycles the
 * lineup filter. Data-changed notices from the EPG manager make the view refresh. beginTime, set
 * in getContentView, is the shared origin that turns the view's second offsets into wall-clock
 * times.
 */
package com.vallenex.android.itvfusion.devices.shared.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenex.android.AbsDataManager;
import com.vallenex.android.ItvRootObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.tv.EpgPage;
import com.vallenex.android.backoffice.tv.EpgDataManager.ChannelFilter;
import com.vallenex.android.cachers.ImageRequest;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.views.EpgView;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.utils.ItvLog;

import java.util.concurrent.TimeUnit;

/**
 * The live TV guide: the session's channel lineup laid out in an {@link EpgView}. The EPG root
 * it is opened for names the guide; the lineup comes from the EPG manager that loaded it, and
 * the programmes of the window on screen from its daily cache.
 */
public class LiveTvFragment extends SharedFragment<ItvRootObject> implements EpgView.EpgListener {

    private static final String TAG = "LiveTvFragment";

    /** Length of one time slot of the guide, as its layout sets it. */
    private static final int SLOT_MINUTES = 30;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.vod, container, false);
        presentView(root);
        return root;
    }

    private EpgView epgView;
    /** Start of the guide's first time slot, where the window's seconds count from. */
    private long beginTime;

    @Override
    protected View getContentView(ViewGroup container) {
        epgView = (EpgView) LayoutInflater.from(getActivity()).inflate(R.layout.live_tv_content, container, false);
        // The timeline spans the account's EPG days back and ahead, and opens at the current slot.
        long slot = TimeUnit.MINUTES.toMillis(SLOT_MINUTES);
        // With 30-minute slots a slot is 1,800,000 ms and a day is 86,400,000 ms, so slotsPerDay
        // is 48; two reverse EPG days give reverseSlots = 96.
        int slotsPerDay = (int) (TimeUnit.DAYS.toMillis(1) / slot);
        int reverseSlots = sessionDataManager.getReverseEpgDays() * slotsPerDay;
        epgView.setReverseEpgSlots(reverseSlots);
        // At least one forward day is always allowed, so 2 reverse days and 0 forward days give 96
        // + 48 = 144 slots in all.
        epgView.setMaxSlots(reverseSlots + Math.max(sessionDataManager.getForwardEpgDays(), 1) * slotsPerDay);
        // Integer division floors the clock to a slot boundary, so 10:47 becomes 10:30. The start
        // then steps back reverseSlots slots, so 96 slots put beginTime at 10:30 two days earlier.
        // reverseSlots * slot is computed as a long.
        beginTime = System.currentTimeMillis() / slot * slot - reverseSlots * slot;
        epgView.setBeginTime(beginTime);
        epgView.setEpgListener(this);
        // Without an EPG manager the view starts with no lineup; setCurrentFilter also skips the
        // call in that case.
        if (epgDataManager != null) {
            epgView.setChannelLineup(epgDataManager.getChannelLineup(ChannelFilter.ALL), ChannelFilter.ALL);
        }
        return epgView;
    }

    @Override
    protected View getTitleView(ViewGroup container) {
        return null;
    }

    @Override
    public ItvFragmentType getType() {
        return ItvFragmentType.LIVE_TV;
    }

    @Override
    public void notifyDataChanged(AbsDataManager dataManager, @Nullable CommonInfo requested, @Nullable Exception error) {
        // Only notices from the EPG manager refresh the guide. The view-null check covers notices
        // that arrive before getContentView has built it.
        if (dataManager == epgDataManager && epgView != null) {
            epgView.requestDataUpdate();
        }
    }

    @Override
    public void onScrollStopped(Rect visibleRect, TvChannel[] channels, EpgView.EpgHandler handler) {
        if (epgDataManager == null) {
            return;
        }
        // Top and bottom are seconds from beginTime: top becomes an absolute start in millis, and
        // bottom minus top is the window's length in seconds. Left and right are passed through
        // unchanged.
        EpgPage page = epgDataManager.getEpgPage(channels, visibleRect.left, visibleRect.right,
                beginTime + TimeUnit.SECONDS.toMillis(visibleRect.top), visibleRect.bottom - visibleRect.top);
        // The page goes back to the view as message 0, paired with the rectangle it was fetched
        // for.
        handler.obtainMessage(0, new EpgPage.EpgData(visibleRect, page)).sendToTarget();
    }

    @Override
    public void onClick(CommonInfo clickedObject) {
        if (clickedObject instanceof TvChannel) {
            try {
                // If the fragment is no longer attached, the click is only logged and nothing
                // plays.
                startPlaybackOf(clickedObject);
            } catch (FragmentDetachedException e) {
                ItvLog.w(TAG, "fragment detached");
            }
        } else if (clickedObject != null) {
            showDetails(clickedObject);
        }
    }

    @Override
    public void onLongClick(CommonInfo clickedObject, int x, int y) {
    }

    @Override
    public void onScroll(long time) {
    }

    @Override
    public void onFilterClick(EpgView epgView, ChannelFilter currentFilter) {
        // The filter advances to the next ordinal and wraps; with three filters, ordinal 2 gives
        // (2 + 1) % 3 = 0, the first filter.
        ChannelFilter[] filters = ChannelFilter.values();
        setCurrentFilter(epgView, filters[(currentFilter.ordinal() + 1) % filters.length]);
    }

    @Override
    public void setCurrentFilter(EpgView epgView, ChannelFilter snapshotFilter) {
        if (epgDataManager != null) {
            epgView.setChannelLineup(epgDataManager.getChannelLineup(snapshotFilter), snapshotFilter);
        }
    }

    @Override
    public void onChannelLineupChanged(TvChannel[] chosenData) {
    }

    @Override
    public void needChannelThumbnail(TvChannel channel, int width, int height, Message msg) {
        // The logo is requested at the size the view asks for. The view's message rides in the
        // request so the image can be handed back to it.
        ItvSession.getInstance().getImageManager().displayImage(new ImageRequest.Builder(edgeManager, width, height)
                .setCommonInfo(channel).setImageUsage(ImageUsage.CH_LOGO).setMessage(msg).build());
    }
}

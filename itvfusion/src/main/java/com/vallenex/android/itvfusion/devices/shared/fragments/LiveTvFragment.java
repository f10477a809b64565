package com.vallenex.android.itvfusion.devices.shared.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenex.android.ItvRootObject;
import com.vallenex.android.backoffice.tv.EpgDataManager.ChannelFilter;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.views.EpgView;

import java.util.concurrent.TimeUnit;

/**
 * The live TV guide: the session's channel lineup laid out in an {@link EpgView}. The EPG root
 * it is opened for names the guide; the lineup comes from the EPG manager that loaded it.
 */
public class LiveTvFragment extends SharedFragment<ItvRootObject> {

    /** Length of one time slot of the guide, as its layout sets it. */
    private static final int SLOT_MINUTES = 30;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.vod, container, false);
        presentView(root);
        return root;
    }

    @Override
    protected View getContentView(ViewGroup container) {
        EpgView epgView = (EpgView) LayoutInflater.from(getActivity()).inflate(R.layout.live_tv_content, container, false);
        // The timeline spans the account's EPG days back and ahead, and opens at the current slot.
        long slot = TimeUnit.MINUTES.toMillis(SLOT_MINUTES);
        int slotsPerDay = (int) (TimeUnit.DAYS.toMillis(1) / slot);
        int reverseSlots = sessionDataManager.getReverseEpgDays() * slotsPerDay;
        epgView.setReverseEpgSlots(reverseSlots);
        epgView.setMaxSlots(reverseSlots + Math.max(sessionDataManager.getForwardEpgDays(), 1) * slotsPerDay);
        epgView.setBeginTime(System.currentTimeMillis() / slot * slot - reverseSlots * slot);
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
}

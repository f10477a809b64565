package com.vallenex.android.itvfusion.devices.shared.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenex.android.ItvRootObject;
import com.vallenex.android.backoffice.tv.EpgDataManager.ChannelFilter;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.itvfusion.devices.shared.views.EpgView;
import com.vallenex.android.utils.async.Promise;

import java.util.ArrayList;
import java.util.List;

/**
 * The live TV guide: the channels of the EPG root, laid out in an {@link EpgView}.
 */
public class LiveTvFragment extends SharedFragment<ItvRootObject> {

    private EpgView epgView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.vod, container, false);
        presentView(root);
        return root;
    }

    @Override
    protected View getContentView(ViewGroup container) {
        epgView = new EpgView(getActivity());
        if (parentObject != null) {
            hopes.hold(parentObject.getPagingPromise()).subscribeRecurring(new Promise.UICallback<List<CommonInfo>>(this) {
                @Override
                protected void onArrival(List<CommonInfo> children) {
                    List<TvChannel> channels = new ArrayList<>();
                    for (CommonInfo child : children) {
                        if (child instanceof TvChannel) {
                            channels.add((TvChannel) child);
                        }
                    }
                    epgView.setChannelLineup(channels.toArray(new TvChannel[0]), ChannelFilter.ALL);
                }

                @Override
                protected void onError(Exception error) {
                    try {
                        onCommError();
                    } catch (FragmentDetachedException ignored) {
                    }
                }
            });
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

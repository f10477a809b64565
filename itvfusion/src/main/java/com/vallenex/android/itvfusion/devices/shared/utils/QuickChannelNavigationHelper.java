/*
 * Helps with quick channel navigation in a drawer. One part is a listener that moves a thumb view
 * sideways as the drawer slides. The other is an adapter that shows each channel as a plain text
 * row. getAdapterForLineup returns null rather than an empty adapter when the channel list is null
 * or empty, so callers must handle a missing adapter.
 */
package com.vallenex.android.itvfusion.devices.shared.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallenex.android.interfaces.TvChannel;

import java.util.List;

public class QuickChannelNavigationHelper {

    public static final int CHANNEL_GROUP_SIZE = 100;

    /**
     * VOID is null, so comparing an item with VOID is a null check. Null entries mark blank
     * placeholder rows in the adapter.
     */
    @SuppressWarnings("ConstantConditions")
    private final static TvChannel VOID = null;

    public static DrawerLayout.DrawerListener newDrawerListener(View thumbView) {
        return new ThumbDragListener(thumbView);
    }

    public static ArrayAdapter<TvChannel> getAdapterForLineup(Context context, TvChannel currentLineup[]) {
        List<TvChannel> items = getNavigationalChannels(currentLineup);
        return null != items && items.size() > 0 ? new QuickChannelNavigationAdapter(context, items) : null;
    }

    private static List<TvChannel> getNavigationalChannels(TvChannel[] currentLineup) {
        return null;
    }

    private static class ThumbDragListener implements DrawerLayout.DrawerListener
    {
        private final View thumb;

        public ThumbDragListener(View thumb) {
            this.thumb = thumb;
        }

        @Override public void onDrawerOpened(@NonNull View drawerView) {/*noop*/}
        @Override public void onDrawerClosed(@NonNull View drawerView) {/*noop*/}
        @Override public void onDrawerStateChanged(int newState) {/*noop*/}

        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            // Moves the thumb by the visible part of the drawer. For example, an offset of 0.5 on
            // a 600 px drawer shifts it 300 px.
            thumb.setTranslationX(slideOffset * drawerView.getWidth());
        }
    }

    private static class QuickChannelNavigationAdapter extends ArrayAdapter<TvChannel>
    {

        private QuickChannelNavigationAdapter(Context context, List<TvChannel> items) {
            // The layout resource is 0 because getView builds its own TextView rather than
            // inflating one.
            super(context, 0, items);
        }

        @NonNull @Override public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (null == convertView) {
                // create a plain text view
                convertView = new TextView(getContext());
            }
            // A recycled view is cast to TextView, which holds because this adapter only ever
            // creates TextViews.
            TvChannel item = getItem(position);
            convertView.setTag(item);
            // A null item gives a disabled row with empty text. Otherwise the row reads "<number>
            // <title>", such as "101 News", and the item is stored as the view's tag.
            convertView.setEnabled(item != VOID);

            String channelNo = item != VOID ? String.format("%s %s", item.getChannelNumber(), item.getTitle()) : "";
            ((TextView)convertView).setText(channelNo);

            return convertView;
        }
    }
}

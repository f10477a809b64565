/*
 * Maps the remote-control keys of the on-screen layout to screen remote keys by way of string
 * resources. For each listed resource, the resource entry name selects the layout key constant and
 * the resource's string value selects the screen remote key. The map is filled once in the
 * constructor and then only read by getRemoteKey.
 */
package com.vallenex.android.itvfusion.devices.shared.utils;

import android.content.Context;
import android.support.annotation.StringRes;

import com.vallenex.android.constants.ItvScreenRemoteKey;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.views.RemoteControlLayout;

import java.util.HashMap;
import java.util.Map;

public class RCMapper {
    private final Map<RemoteControlLayout.RCListener.Keys, ItvScreenRemoteKey> remoteControllerKeysMap;
    private final Context mContext;

    /**
     * Each entry name here must equal a Keys constant name, or construction fails with
     * IllegalArgumentException. If two resources share an entry name, the later one overwrites the
     * earlier.
     */
    @StringRes
    private final int[] remoteControlResMapper = new int[]{R.string.RED, R.string.GREEN, R.string.YELLOW, R.string.BLUE,
            R.string.CH_SWITCH, R.string.MUTE, R.string.REC, R.string.STOP, R.string.MENU,
            R.string.EPG, R.string.EXIT, R.string.KEYBOARD, R.string.DOUBLE_TAP, R.string.LONG_PRESS,
            R.string.DOWN, R.string.LEFT, R.string.RIGHT, R.string.UP,
            R.string.CENTER, R.string.PG_DOWN, R.string.PG_UP, R.string.VOLUME_DOWN,
            R.string.VOLUME_UP, R.string.SCROLL_DOWN, R.string.SCROLL_LEFT, R.string.SCROLL_RIGHT,
            R.string.SCROLL_UP, R.string.PINCH_IN, R.string.PINCH_OUT, R.string.KEY_DELETE,
            R.string.KEY_ENTER, R.string.KEY_NINE, R.string.KEY_EIGHT, R.string.KEY_SEVEN,
            R.string.KEY_SIX, R.string.KEY_FIVE, R.string.KEY_FOUR, R.string.KEY_THREE,
            R.string.KEY_TWO, R.string.KEY_ONE, R.string.KEY_ZERO};

    public RCMapper(Context context) {
        // Keeps the application context, not the given context, for resource lookups.
        mContext = context.getApplicationContext();
        remoteControllerKeysMap = new HashMap<>();
        initMapper();

    }

    private void initMapper() {
        for (@StringRes int res : remoteControlResMapper) {
            remoteControllerKeysMap.put(this.getKeyFromRes(res), getRemoteKeyFromResource(res));
        }
    }

    /**
     * Returns null for a key that is not in the map or whose string had no matching screen remote
     * key.
     */
    public ItvScreenRemoteKey getRemoteKey(RemoteControlLayout.RCListener.Keys key) {
        return remoteControllerKeysMap.get(key);
    }

    private ItvScreenRemoteKey getRemoteKeyFromResource(@StringRes int key) {
        String keyString = mContext.getString(key);
        // The string value may be localized or absent from the enum. The containsKey check stores
        // null instead of letting valueOf throw.
        return ItvScreenRemoteKey.containsKey(keyString) ? ItvScreenRemoteKey.valueOf(keyString) : null;
    }

    private RemoteControlLayout.RCListener.Keys getKeyFromRes(@StringRes int key) {
        return RemoteControlLayout.RCListener.Keys.valueOf(mContext.getResources().getResourceEntryName(key));
    }
}

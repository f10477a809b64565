/*
 * Numbers the remote-control keys by declaration order: a key's code is its ordinal, as the
 * trailing comments show, and getKeyCode and getByKeyCode convert between the two. getByKeyEvent
 * maps an Android KeyEvent to a key. containsKey tests whether a string names a constant, using a
 * set of names built on its first call.
 */
package com.vallenex.android.constants;

import android.view.KeyEvent;

import java.util.HashSet;
import java.util.Set;

public enum ItvScreenRemoteKey {
    /**
     * Codes are ordinals, so inserting, removing or reordering constants shifts the code of every
     * later key.
     */
    THINK_KEY_GUIDE,         // 0
    THINK_KEY_INFO,          // 1
    THINK_KEY_MENU,          // 2
    THINK_KEY_EXIT,          // 3
    THINK_KEY_PLAY,          // 4
    THINK_KEY_STOP,          // 5
    THINK_KEY_PAUSE,         // 6
    THINK_KEY_REW,           // 7
    THINK_KEY_FFWD,          // 8
    THINK_KEY_RECORD,        // 9
    THINK_KEY_CH_UP,         // 10
    THINK_KEY_CH_DOWN,       // 11
    THINK_KEY_ENTER,         // 12
    THINK_KEY_EPG_FWD_DAY,   // 13
    THINK_KEY_EPG_REV_DAY,   // 14
    THINK_KEY_EPG_PAGE_FWD,  // 15
    THINK_KEY_EPG_PAGE_REV,  // 16
    THINK_KEY_SHOW_MESSAGE,  // 17
    THINK_KEY_BACK,          // 18
    THINK_KEY_LEFT,          // 19
    THINK_KEY_UP,            // 20
    THINK_KEY_RIGHT,         // 21
    THINK_KEY_DOWN,          // 22
    THINK_KEY_SELECT,        // 23
    THINK_KEY_CHANNEL_JUMP,  // 24
    THINK_KEY_STANDBY,       // 25
    THINK_KEY_BROWSER_HOME,  // 26
    THINK_KEY_PVR,           // 27
    THINK_KEY_TV,            // 28
    THINK_KEY_VOD,           // 29
    THINK_KEY_CALLER_ID,     // 30
    THINK_KEY_MOD,           // 31
    THINK_KEY_VAULT,         // 32
    THINK_KEY_SPECIAL,       // 33
    THINK_KEY_USERPROFILE,   // 34
    THINK_KEY_TVSEARCH,      // 35
    THINK_KEY_LOGOFF,        // 36
    THINK_KEY_WEB,           // 37
    THINK_KEY_EMAIL,         // 38
    THINK_KEY_LIVETV,        // 39
    THINK_KEY_CLEAR_ALL,     // 40
    THINK_KEY_DONE,          // 41
    THINK_KEY_SAP,           // 42
    THINK_KEY_FRAME_FORMAT,  // 43
    THINK_KEY_KB_GUIDE,      // 44
    THINK_KEY_KB_INFO,       // 45
    THINK_KEY_KB_MENU,       // 46
    THINK_KEY_KB_EXIT,       // 47
    THINK_KEY_ZERO,          // 48
    THINK_KEY_ONE,           // 49
    THINK_KEY_TWO,           // 50
    THINK_KEY_THREE,         // 51
    THINK_KEY_FOUR,          // 52
    THINK_KEY_FIVE,          // 53
    THINK_KEY_SIX,           // 54
    THINK_KEY_SEVEN,         // 55
    THINK_KEY_EIGHT,         // 56
    THINK_KEY_NINE,          // 57
    THINK_KEY_KB_PLAY,       // 58
    THINK_KEY_KB_STOP,       // 59
    THINK_KEY_KB_PAUSE,      // 60
    THINK_KEY_KB_REW,        // 61
    THINK_KEY_KB_FFWD,       // 62
    THINK_KEY_KB_RECORD,     // 63
    THINK_KEY_KB_CH_UP,      // 64
    THINK_KEY_KB_CH_DOWN,    // 65
    THINK_KEY_KB_ENTER,      // 66
    THINK_KEY_KB_LEFT,       // 67
    THINK_KEY_KB_UP,         // 68
    THINK_KEY_KB_RIGHT,      // 69
    THINK_KEY_KB_DOWN,       // 70
    THINK_KEY_KB_SELECT,     // 71
    THINK_KEY_KB_EPG_PAGE_FWD,  // 72
    THINK_KEY_KB_EPG_PAGE_REV,   // 73
    THINK_KEY_KB_SHOW_MESSAGE,   // 74
    THINK_KEY_KB_BACK,           // 75
    THINK_KEY_KB_CHANNEL_JUMP,   // 76
    THINK_KEY_KB_STANDBY,        // 77
    /**
     * containsKey and valueOf find this constant only under its name exactly as spelled here.
     */
    THNK_KEY_SOFT_KEYBOARD,      // 78
    THINK_KEY_KB_BROWSER_HOME,   // 79
    THINK_KEY_KB_MOD,            // 80
    THINK_KEY_KB_VAULT,          // 81
    THINK_KEY_KB_SPECIAL,        // 82
    THINK_KEY_KB_USERPROFILE,    // 83
    THINK_KEY_KB_TVSEARCH,       // 84
    THINK_KEY_KB_LOGOFF,         // 85
    THINK_KEY_KB_WEB,            // 86
    THINK_KEY_KB_EMAIL,          // 87
    THINK_KEY_RED,               // 88
    THINK_KEY_GREEN,             // 89
    THINK_KEY_YELLOW,            // 90
    THINK_KEY_BLUE,              // 91
    THINK_KEY_VOLUME_UP,         // 92
    THINK_KEY_VOLUME_DOWN,       // 93
    THINK_KEY_VOLUME_MUTE,       // 94
    THINK_KEY_KP_CLEAR_ALL,      // 95
    THINK_KEY_KP_DONE,           // 96
    THINK_KEY_KP_AA,             // 97
    THINK_KEY_KP_SYM,            // 98
    THINK_KEY_KP_ABC,            // 99
    /**
     * These five placeholders hold codes 100 to 104, so removing them would move THINK_KEY_KP_LANG
     * off code 105.
     */
    THINK_KEY_IGNORE_1,          // 100
    THINK_KEY_IGNORE_2,          // 101
    THINK_KEY_IGNORE_3,          // 102
    THINK_KEY_IGNORE_4,          // 103
    THINK_KEY_IGNORE_5,          // 104
    THINK_KEY_KP_LANG;           // 105

    /**
     * Gives the same value as getKeyCode for this key, read straight from ordinal().
     */
    public int getRemoteKey() {
        return ordinal();
    }

    /**
     * Scans values() linearly, so any non-null key gets its ordinal; for example, THINK_KEY_PLAY
     * gives 4.
     */
    public static int getKeyCode(ItvScreenRemoteKey key) {
        for (int i = 0; i < values().length; i++) {
            if (key == ItvScreenRemoteKey.values()[i]) {
                return i;
            }
        }
        // only reached for a null key
        return -1;
    }

    /**
     * Indexes values() directly, so 4 gives THINK_KEY_PLAY. Any code outside 0 to 105 throws
     * ArrayIndexOutOfBoundsException rather than returning null.
     */
    public static ItvScreenRemoteKey getByKeyCode(int keyCode) {
        return values()[keyCode];
    }

    /**
     * Only the volume up and volume down key codes are mapped; every other KeyEvent gives null, so
     * callers must check the result.
     */
    public static ItvScreenRemoteKey getByKeyEvent(KeyEvent keyEvent) {
        ItvScreenRemoteKey key = null;
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                key = THINK_KEY_VOLUME_UP;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                key = THINK_KEY_VOLUME_DOWN;
                break;
        }
        return key;
    }

    /**
     * Filled on the first containsKey call and reused afterwards; it holds constant names, not
     * constants.
     */
    private static Set<String> valuesSet;

    /**
     * Matches exact, case-sensitive names, so "THINK_KEY_PLAY" is found but "think_key_play" is
     * not. A null key gives false.
     */
    public static boolean containsKey(String key) {
        if (null == valuesSet) {
            valuesSet = new HashSet<String>();
            for (ItvScreenRemoteKey itvScreenRemoteKey : ItvScreenRemoteKey.values()) {
                valuesSet.add(itvScreenRemoteKey.name());
            }
        }
        return valuesSet.contains(key);
    }
}

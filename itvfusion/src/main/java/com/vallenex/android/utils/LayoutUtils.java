package com.vallenex.android.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vallenex.android.constants.ItvScreenType;

import java.io.InputStream;

/**
 * The display this app runs on: its metrics and whether it is a tablet or a phone. Set once at
 * start by {@link #initialize(Context, DisplayMetrics, boolean)}.
 */
public final class LayoutUtils {

    /**
     * The screen type of this device, null until initialized.
     */
    public static ItvScreenType deviceType;

    private static DisplayMetrics metrics = new DisplayMetrics();
    private static boolean tablet;

    private LayoutUtils() {
    }

    public static void initialize(Context context, DisplayMetrics displayMetrics, boolean isTablet) {
        metrics = displayMetrics;
        tablet = isTablet;
        deviceType = isTablet ? ItvScreenType.ANDROID_TABLET : ItvScreenType.ANDROID_PHONE;
    }

    public static boolean isTablet() {
        return tablet;
    }

    public static DisplayMetrics getMetrics() {
        return metrics;
    }

    public static int getScreenWidth() {
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        return metrics.heightPixels;
    }

    /**
     * The key that the resource keeps encoded. This build holds no decoder for it, so no key is
     * given: callers get null (the player then has no licence).
     */
    public static String getFromStream(Context context, InputStream in, int offset) {
        return null;
    }
}

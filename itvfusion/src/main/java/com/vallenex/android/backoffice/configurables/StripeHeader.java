/*
 * Holds a stripe header's visibility flag, per-locale titles and icon character, and gives back
 * the title for the current locale.
 */
package com.vallenex.android.backoffice.configurables;

import android.support.v4.util.ArrayMap;

import com.vallenex.android.utils.UIUtils;

public class StripeHeader {
    /**
     * Used when the header icon id can't be parsed.
     */
    public static final char NO_IMAGE = '\0';

    public final boolean isHeaderItemPresented;
    private final ArrayMap<String, String> titles;
    public char svgId;

    StripeHeader(boolean isHeaderItemPresented, ArrayMap<String, String> titles, char svgId) {
        this.isHeaderItemPresented = isHeaderItemPresented;
        this.titles = titles;
        this.svgId = svgId;
    }

    public String getTitle() {
        return UIUtils.getStringForCurrentLocale(titles);
    }
}

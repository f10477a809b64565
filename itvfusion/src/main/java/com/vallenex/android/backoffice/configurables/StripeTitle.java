/*
 * Holds a stripe title's per-locale strings and whether it is shown; getTitle picks the entry for
 * the current locale through UIUtils, and setTitles swaps the map while isShown stays fixed.
 */
package com.vallenex.android.backoffice.configurables;

import android.support.v4.util.ArrayMap;

import com.vallenex.android.utils.UIUtils;

class StripeTitle {

    final boolean isShown;

    private ArrayMap<String, String> titles;

    StripeTitle(boolean isShown, ArrayMap<String, String> titles) {
        this.isShown = isShown;
        this.titles = titles;
    }

    String getTitle() {
        return UIUtils.getStringForCurrentLocale(titles);
    }

    void setTitles(ArrayMap<String, String> titles) {
        this.titles = titles;
    }
}

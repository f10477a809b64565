/*
 * Describes a stripe's "see all" button: whether it shows, its per-locale titles, and where it
 * leads, as a target type and an optional page id. Its static helpers turn configuration strings
 * into target types and Visibility values for Stripe's parser.
 */
package com.vallenex.android.backoffice.configurables;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.vallenex.android.utils.UIUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StripeButton {
    /**
     * Returned for unknown target strings; it matches the builder's default navigation target of
     * -1.
     */
    public static final int NONE = -1;
    public final Visibility visibility;
    public final ArrayMap<String, String> titles;
    public final int targetType;
    public final String targetPageId;

    /**
     * Picks the title for the current locale from the per-locale map.
     */
    public String getTitle() {
        return UIUtils.getStringForCurrentLocale(titles);
    }

    /**
     * Source-only annotation that limits targetType arguments to the listed constants during
     * static checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NONE, NAVIGATE_TO_GRID_OF_POSTERS, NAVIGATE_TO_DRAWER_ITEM, NAVIGATE_TO_PAGE, NAVIGATE_TO_EPG})
    @interface TargetType {}

    public static final int NAVIGATE_TO_GRID_OF_POSTERS = 1;
    public static final int NAVIGATE_TO_DRAWER_ITEM = 2;
    public static final int NAVIGATE_TO_PAGE = 3;
    public static final int NAVIGATE_TO_EPG = 4;

    StripeButton(Visibility visibility, ArrayMap<String, String> titles, @TargetType int targetType, @Nullable String targetPageId) {
        this.visibility = visibility;
        this.titles = titles;
        this.targetType = targetType;
        this.targetPageId = targetPageId;
    }

    @TargetType
    static int getTargetType(String target) {
        // Both "grid_of_posters" and "default" lead to the poster grid; any other string gives
        // NONE.
        switch (target) {
            case "grid_of_posters":
                return NAVIGATE_TO_GRID_OF_POSTERS;
            case "page":
                return NAVIGATE_TO_PAGE;
            case "epg":
                return NAVIGATE_TO_EPG;
            case "default":
                return NAVIGATE_TO_GRID_OF_POSTERS;
            default:
                return NONE;
        }
    }

    /**
     * Each constant carries the configuration string it matches: "On", "Off" or "Conditional".
     */
    public enum Visibility {
        SHOWN("On"), HIDDEN("Off") , CONDITIONAL("Conditional");
        private String visibility;
        Visibility(String name) {visibility = name;}
        /**
         * Unmatched input, including the empty string that optString gives for a missing
         * "showAll", yields SHOWN.
         */
        static Visibility getVisibility(String v) {
            for (Visibility it : values())
                if (it.visibility.equals(v))
                    return it;
            return SHOWN;
        }
    }
}

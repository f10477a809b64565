package com.vallenex.android.interfaces.impl;

import java.util.Locale;

/**
 * Whether a scheduled program belongs to a series. Parcelled by ordinal.
 */
public enum ScheduleType {
    SERIES,
    OTHER;

    public static ScheduleType from(String value) {
        return value != null && value.trim().toUpperCase(Locale.US).equals("SERIES") ? SERIES : OTHER;
    }

    public boolean isSeries() {
        return this == SERIES;
    }
}

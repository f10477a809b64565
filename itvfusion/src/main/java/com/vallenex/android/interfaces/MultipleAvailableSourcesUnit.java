package com.vallenex.android.interfaces;

import android.os.Parcelable;

/**
 * Information for any entity that has multiple available sources
 */
public interface MultipleAvailableSourcesUnit extends Parcelable {

    /**
     * The main source uses three keys: channel id, start time and duration. Together they match
     * MainSource's channel id plus its timing.
     */
    String SOURCES = "MultipleAvailableSourcesUnit.sources";
    String MAIN_SOURCE_CHANNEL_ID = "MultipleAvailableSourcesUnit.main_source_channel_id";
    String MAIN_SOURCE_START_TIME = "MultipleAvailableSourcesUnit.main_source_start_time";
    String MAIN_SOURCE_DURATION = "MultipleAvailableSourcesUnit.main_source_duration";

    /**
     * Provides the list of all available sources for this program.
     *
     * @return The array of {@link MultipleAvailableSources.Source} elements
     */
    MultipleAvailableSources.Source[] getAvailableSources();

    /**
     * Main source for playback for this ITV object.
     *
     * @return {@link MultipleAvailableSources.MainSource} instance or null
     */
    MultipleAvailableSources.MainSource getMainSource();
}

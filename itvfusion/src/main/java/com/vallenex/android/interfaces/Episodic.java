package com.vallenex.android.interfaces;

import android.content.Context;

/**
 * Every default forwards to the unit from setEpisodicUnit(). If no unit is set, each throws
 * NullPointerException, so the unit must be set before any of these getters or setters is used.
 */
public interface Episodic extends EpisodicUnit {
    /**
     * Returns instance of {@link EpisodicUnit} associated with this object if it has been set earlier by
     * {@link #setEpisodicUnit(EpisodicUnit)} call
     *
     * @return instance of {@link EpisodicUnit} associated with this object or <code>null</code> if object was not set earlier
     */

    EpisodicUnit getEpisodicUnit();

    /**
     * Sets/replaces {@link EpisodicUnit} instance associated with this object.
     * Prior to set null instance, information must be obtained via {@link #getEpisodicUnit()} call
     *
     * @param episodicUnit instance of {@link EpisodicUnit} to be associated with this object
     */
    void setEpisodicUnit(EpisodicUnit episodicUnit);


    @Override
    default String getSeasonEpisodeString(Context context) {
        return getEpisodicUnit().getSeasonEpisodeString(context);
    }

    @Override
    default String getEpisodeTitle() {
        return getEpisodicUnit().getEpisodeTitle();
    }

    @Override
    default void setEpisodeTitle(String episodeTitle) {
        getEpisodicUnit().setEpisodeTitle(episodeTitle);
    }

    @Override
    default int getEpisodeNumber() {
        return getEpisodicUnit().getEpisodeNumber();
    }

    @Override
    default int getSeasonNumber() {
        return getEpisodicUnit().getSeasonNumber();
    }
}

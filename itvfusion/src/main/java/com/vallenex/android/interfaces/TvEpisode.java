package com.vallenex.android.interfaces;

/**
 * An episode of a TV show, airing as one or more programs.
 */
public interface TvEpisode extends CommonInfo, MultipleSources {
}

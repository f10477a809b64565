package com.vallenex.android.interfaces;

/**
 * A title of the on-demand catalogue.
 */
public interface VodAsset extends VideoDetails, Playable {

    /**
     * The title of the series the asset belongs to, "" when none.
     */
    String getSeriesTitle();

    @Override
    default int getDuration() {
        return getVideoDetailsUnit().getDuration();
    }
}

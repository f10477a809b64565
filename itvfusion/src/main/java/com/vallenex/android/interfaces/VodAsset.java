package com.vallenex.android.interfaces;

/**
 * A title of the on-demand catalogue.
 */
public interface VodAsset extends VideoDetails, Playable {

    /**
     * The title of the series the asset belongs to, "" when none.
     */
    String getSeriesTitle();

    /**
     * The uri of the series the asset belongs to, "" when none.
     */
    String getSeriesUri();

    /**
     * The asset's trailer when it is known (fetched with the details), else null.
     */
    Playable getTrailerPlayable();

    @Override
    default int getDuration() {
        return getVideoDetailsUnit().getDuration();
    }
}

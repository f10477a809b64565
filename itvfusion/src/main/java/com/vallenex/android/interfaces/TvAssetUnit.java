package com.vallenex.android.interfaces;

import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * Optional information for any entity that has relation to TvPrograms, e.g. related series/program and season/episode
 */
public interface TvAssetUnit extends Parcelable {

    /**
     * Every key carries the "TvAssetUnit." prefix, which keeps it distinct from other units' keys
     * such as "PlayableUnit.".
     */
    String METADATA_ID = "TvAssetUnit.metadata_id";
    String SERIES_ID = "TvAssetUnit.series_id";
    String EPISODIC = "TvAssetUnit.episodic";
    String NDVR_ENABLED = "TvAssetUnit.ndvr_enabled";
    String SEASON_URI = "TvAssetUnit.season_uri";

    /**
     * Returns AssetId of Program (episode) which describes this asset.
     *
     * @return ID of program
     */
    String getProgramId();

    /**
     * Returns AssetId of series for this program.
     *
     * @return ID of series
     */
    String getSeriesId();

    /**
     * Returns <code>true</code> if asset/program is enabled/available for NDVR and false otherwise
     *
     * @return <code>true</code> if asset/program is enabled/available for NDVR and false otherwise
     */
    boolean isNdvrEnabled();

    /**
     * Returns season object for this program.
     *
     * @return season object for this TvAsset
     */
    @Nullable
    CommonInfo getSeasonObject();

    /**
     * Returns metadata object for this asset.
     *
     * @return metadata object for this TvAsset
     */
    @Nullable
    CommonInfo getMetadataObject();
}

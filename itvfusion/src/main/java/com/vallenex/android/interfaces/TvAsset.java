package com.vallenex.android.interfaces;

import android.support.annotation.Nullable;

/**
 * Video details forward to getVideoDetailsUnit() and program/series data to the unit from
 * setTvAssetUnit(). Either throws NullPointerException while its unit is unset.
 */
public interface TvAsset extends TvProgram, VideoDetails, TvAssetUnit {

    /**
     * Returns instance of {@link TvAssetUnit} associated with this object if it has been set earlier by
     * {@link #setTvAssetUnit(TvAssetUnit)} call
     *
     * @return instance of {@link TvAssetUnit} associated with this object or <code>null</code> if object was not set earlier
     */
    TvAssetUnit getTvAssetUnit();

    /**
     * Set TvAssetUnit for this object, so basic information from it will be available in this ITV object
     *
     * @param tvAssetUnit instance of {@link TvAssetUnit} for this {@link TvAsset}
     */
    void setTvAssetUnit(TvAssetUnit tvAssetUnit);


    @Override
    default boolean isHD() {
        return getVideoDetailsUnit().isHD();
    }

    @Override
    default boolean isCC() {
        return getVideoDetailsUnit().isCC();
    }

    @Override
    default String getYear() {
        return getVideoDetailsUnit().getYear();
    }

    /**
     * Duration comes from the video details unit.
     */
    @Override
    default int getDuration() {
        return getVideoDetailsUnit().getDuration();
    }

    @Override
    default String getProgramId() {
        return getTvAssetUnit().getProgramId();
    }

    @Override
    default String getSeriesId() {
        return getTvAssetUnit().getSeriesId();
    }

    @Override
    default boolean isNdvrEnabled() {
        return getTvAssetUnit().isNdvrEnabled();
    }

    /**
     * May return null even when the unit is set.
     */
    @Nullable
    @Override
    default CommonInfo getSeasonObject() {
        return getTvAssetUnit().getSeasonObject();
    }

    @Nullable
    @Override
    default CommonInfo getMetadataObject() {
        return getTvAssetUnit().getMetadataObject();
    }
}

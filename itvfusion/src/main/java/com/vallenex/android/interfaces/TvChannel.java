package com.vallenex.android.interfaces;

/**
 * Channel fields forward to the unit from setTvChannelUnit(), and playback goes through Playable's
 * defaults. Each throws NullPointerException while its unit is unset.
 */
public interface TvChannel extends Playable, TvChannelUnit {

    /**
     * Returns instance of {@link TvChannelUnit} associated with this object if it has been set earlier by
     * {@link #setTvChannelUnit(TvChannelUnit)} call
     *
     * @return instance of {@link TvChannelUnit} associated with this object or <code>null</code> if object was not set earlier
     */
    TvChannelUnit getTvChannelUnit();

    /**
     * Sets/replaces {@link TvChannelUnit} instance associated with this object.
     * Prior to set null instance, information must be obtained via {@link #getTvChannelUnit()} call
     *
     * @param tvChannelUnit instance of {@link TvChannelUnit} to be associated with this object
     */
    void setTvChannelUnit(TvChannelUnit tvChannelUnit);


    @Override
    default int getChannelId() {
        return getTvChannelUnit().getChannelId();
    }

    @Override
    default String getCallSign() {
        return getTvChannelUnit().getCallSign();
    }

    /**
     * The channel number is a String here, with a separate int form in getChannelIntNumber().
     */
    @Override
    default String getChannelNumber() {
        return getTvChannelUnit().getChannelNumber();
    }

    @Override
    default int getChannelIntNumber() {
        return getTvChannelUnit().getChannelIntNumber();
    }

    @Override
    default boolean isCatchupEnabled() {
        return getTvChannelUnit().isCatchupEnabled();
    }

    /**
     * This is a different method from TvAssetUnit.isNdvrEnabled(); the letter case of the names
     * differs.
     */
    @Override
    default boolean isNDVREnabled() {
        return getTvChannelUnit().isNDVREnabled();
    }
}

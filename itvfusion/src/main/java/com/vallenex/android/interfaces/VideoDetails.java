package com.vallenex.android.interfaces;

/**
 * A title shown on the details screen: video details forward to the unit from
 * setVideoDetailsUnit(), credits to the unit from setCreditsUnit(), genre to the genre unit.
 */
public interface VideoDetails extends CommonInfo, VideoDetailsUnit, Genre {

    VideoDetailsUnit getVideoDetailsUnit();

    void setVideoDetailsUnit(VideoDetailsUnit videoDetails);

    CreditsUnit getCreditsUnit();

    void setCreditsUnit(CreditsUnit creditsUnit);

    @Override
    default String getYear() {
        return getVideoDetailsUnit().getYear();
    }

    @Override
    default int getDuration() {
        return getVideoDetailsUnit().getDuration();
    }

    @Override
    default boolean isHD() {
        return getVideoDetailsUnit().isHD();
    }

    @Override
    default boolean isCC() {
        return getVideoDetailsUnit().isCC();
    }

    /**
     * The server path of the title's trailer, "" when it has none.
     */
    default String getTrailer() {
        return "";
    }

    default String getCast() {
        return getCreditsUnit() != null ? getCreditsUnit().getCast() : "";
    }

    default String getDirector() {
        return getCreditsUnit() != null ? getCreditsUnit().getDirector() : "";
    }
}

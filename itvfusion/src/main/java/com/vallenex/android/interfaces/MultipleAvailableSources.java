package com.vallenex.android.interfaces;

import android.os.Parcelable;

/**
 * Unlike the other wrappers, this adds no forwarding defaults. getAvailableSources() and
 * getMainSource() must be implemented by the class itself.
 */
public interface MultipleAvailableSources extends MultipleAvailableSourcesUnit {

    /**
     * Returns instance of {@link MultipleAvailableSourcesUnit} associated with this object if it has been set earlier by
     * {@link #setMultipleAvailableSourcesUnit(MultipleAvailableSourcesUnit)} call
     *
     * @return instance of {@link MultipleAvailableSourcesUnit} associated with this object or <code>null</code> if object was not set earlier
     */
    MultipleAvailableSourcesUnit getMultipleAvailableSourcesUnit();

    /**
     * Sets/replaces {@link MultipleAvailableSourcesUnit} instance associated with this object.
     * Prior to set null instance, information must be obtained via {@link #getMultipleAvailableSourcesUnit()} call
     *
     * @param multipleAvailableSourcesUnit instance of {@link MultipleAvailableSourcesUnit} to be associated with this object
     */
    void setMultipleAvailableSourcesUnit(MultipleAvailableSourcesUnit multipleAvailableSourcesUnit);

    /**
     * UNKNOWN is the last constant; inserting before it shifts the ordinal() values.
     */
    @SuppressWarnings("unused")
    enum Source {
        LIVE_TV,
        FUTURE_LIVE_TV,
        CATCHUP_TV,
        RECORDINGS,
        UNKNOWN
    }

    /**
     * Adds a channel id to the timing it gets from TimedUnit.
     */
    interface MainSource extends TimedUnit, Parcelable {
        int getChannelId();
    }
}

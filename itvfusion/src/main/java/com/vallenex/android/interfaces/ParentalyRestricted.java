package com.vallenex.android.interfaces;

import com.vallenex.android.ParentalControlManager;
import com.vallenex.android.constants.ItvObjectType;

/**
 * All defaults forward to the unit from setParentallyRestrictedUnit(). Each throws
 * NullPointerException while no unit is set.
 */
public interface ParentalyRestricted extends ParentallyRestrictedUnit {

    /**
     * Returns instance of {@link ParentallyRestrictedUnit} associated with this object if it has been set earlier by
     * {@link #setParentallyRestrictedUnit(ParentallyRestrictedUnit)} call
     *
     * @return instance of {@link ParentallyRestrictedUnit} associated with this object or <code>null</code> if object was not set earlier
     */
    ParentallyRestrictedUnit getParentallyRestrictedUnit();

    /**
     * Sets/replaces {@link ParentallyRestrictedUnit} instance associated with this object.
     * Prior to set null instance, information must be obtained via {@link #getParentallyRestrictedUnit()} call
     *
     * @param parentallyRestrictedUnit instance of {@link ParentallyRestrictedUnit} to be associated with this object
     */
    void setParentallyRestrictedUnit(ParentallyRestrictedUnit parentallyRestrictedUnit);


    @Override
    default ParentalControlManager.AssetParentalData getRatingData() {
        return getParentallyRestrictedUnit().getRatingData();
    }

    /**
     * The object type is answered by the restriction unit, not the implementing class, so a unit
     * with another type changes what this object reports.
     */
    @Override
    default ItvObjectType getType() {
        return getParentallyRestrictedUnit().getType();
    }

    @Override
    default ParentalControlManager.Response getParentalResponseObject() {
        return getParentallyRestrictedUnit().getParentalResponseObject();
    }

    @Override
    default boolean isRestricted() {
        return getParentallyRestrictedUnit().isRestricted();
    }

    @Override
    default int getAdult() {
        return getParentallyRestrictedUnit().getAdult();
    }

    @Override
    default boolean isMarkedAsRestricted() {
        return getParentallyRestrictedUnit().isMarkedAsRestricted();
    }

    @Override
    default String getRating() {
        return getParentallyRestrictedUnit().getRating();
    }
}

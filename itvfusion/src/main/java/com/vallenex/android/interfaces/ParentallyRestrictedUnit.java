/*
 * Describes the parental-control state an object carries, as a Parcelable so it can travel with
 * the object between Android components.
 */
package com.vallenex.android.interfaces;

import android.os.Parcelable;

import com.vallenex.android.ParentalControlManager;
import com.vallenex.android.constants.ItvObjectType;

/**
 * Parental information of an object: its rating and whether parental control restricts it.
 */
public interface ParentallyRestrictedUnit extends Parcelable {

    /**
     * Key names under the ParentalyRestricted prefix, spelled as they stand, alongside the
     * CommonInfoUnit key constants.
     */
    String RATING_DATA = "ParentalyRestricted.rating_data";
    String ADULT = "ParentalyRestricted.adult";

    ParentalControlManager.AssetParentalData getRatingData();

    ItvObjectType getType();

    ParentalControlManager.Response getParentalResponseObject();

    boolean isRestricted();

    int getAdult();

    /**
     * Kept apart from isRestricted; the shown code does not tie the two together.
     */
    boolean isMarkedAsRestricted();

    String getRating();
}

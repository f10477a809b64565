package com.vallenex.android.interfaces;

import android.os.Parcelable;

/**
 * What a title costs and whether (and until when) it is bought or rented.
 */
public interface PurchasableUnit extends Parcelable {

    double getPrice();

    boolean isFree();

    boolean isPurchased();

    /**
     * Rental period in hours.
     */
    int getRentTime();

    long getDueDate();

    String getPlayableId();
}

package com.vallenex.android.interfaces;

/**
 * Price and rental getters forward to the unit from setPurchasableUnit(). Each throws
 * NullPointerException while no unit is set.
 */
public interface Purchasable extends PurchasableUnit {

    /**
     * Returns instance of {@link PurchasableUnit} associated with this object if it has been set earlier by
     * {@link #setPurchasableUnit(PurchasableUnit)} call
     *
     * @return instance of {@link PurchasableUnit} associated with this object or <code>null</code> if object was not set earlier
     */
    PurchasableUnit getPurchasableUnit();

    /**
     * Sets/replaces {@link PurchasableUnit} instance associated with this object.
     * Prior to set null instance, information must be obtained via {@link #getPurchasableUnit()} call
     *
     * @param purchasableUnit instance of {@link PurchasableUnit} to be associated with this object
     */
    void setPurchasableUnit(PurchasableUnit purchasableUnit);


    @Override
    default double getPrice() {
        return getPurchasableUnit().getPrice();
    }

    @Override
    default boolean isFree() {
        return getPurchasableUnit().isFree();
    }

    @Override
    default boolean isPurchased() {
        return getPurchasableUnit().isPurchased();
    }

    @Override
    default int getRentTime() {
        return getPurchasableUnit().getRentTime();
    }

    @Override
    default long getDueDate() {
        return getPurchasableUnit().getDueDate();
    }

    /**
     * A class implementing both this and Playable inherits two getPlayableId() defaults. It must
     * override the method to choose one.
     */
    @Override
    default String getPlayableId() {
        return getPurchasableUnit().getPlayableId();
    }
}

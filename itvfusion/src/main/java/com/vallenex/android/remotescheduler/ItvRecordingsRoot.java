/*
 * Root node of the recordings list that keeps the chosen sort order, DATE unless changed, and a
 * flag telling whether the list can be searched.
 */
package com.vallenex.android.remotescheduler;

import com.vallenex.android.ItvRootObject;
import com.vallenex.android.constants.ItvObjectType;

/**
 * The root of the user's recordings, listed in the chosen order.
 */
public class ItvRecordingsRoot extends ItvRootObject {

    public enum SortCategories {
        TITLE,
        DATE,
        CHANNEL,
        DEVICE
    }

    private SortCategories sortType = SortCategories.DATE;
    private boolean searchable;

    public ItvRecordingsRoot(ItvObjectType type) {
        super(type);
    }

    public SortCategories getSortType() {
        return sortType;
    }

    /**
     * Each change of order, even to the value already set, invalidates the children after the new
     * order is stored.
     */
    public void setSortType(SortCategories sortType) {
        this.sortType = sortType;
        invalidateChildren();
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    @Override
    public boolean isSearchable() {
        return searchable;
    }
}

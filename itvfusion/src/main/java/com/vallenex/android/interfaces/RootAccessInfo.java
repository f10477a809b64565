package com.vallenex.android.interfaces;

import com.vallenex.android.constants.ItvObjectType;

/**
 * A root of the catalogue: the addresses to fetch its items and lists in bulk and to search it.
 */
public interface RootAccessInfo {

    String getItemBulk();

    String getListBulk();

    String getSearch();

    boolean isSearchable();

    ItvObjectType getType();
}

package com.vallenex.android;

import com.vallenex.android.interfaces.CommonInfo;

/**
 * Hears that a data manager's data changed (or failed to load).
 */
public interface DataUpdateListener {

    void onDataManagerUpdate(AbsDataManager dataManager, CommonInfo assetOrCategoryObject, Exception exception);
}

/*
 * Holds one page of a filtered VOD query: the total matching count, the active filters, the
 * available filter groups and the items themselves. It is built either from a JSON response or
 * around an existing item list. The JSON constructor requires the count and treats the other three
 * parts as optional. addNextPage appends another result's items, so successive pages build up in
 * the first result's list.
 */
package com.vallenex.android.backoffice.vod;

import android.support.annotation.NonNull;

import com.vallenex.android.ItvList;
import com.vallenex.android.interfaces.CommonInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodFilterResult {
    private static final String FILTERED_VOD_LIST = "filteredVods";
    private static final String ACTIVE_VOD_FILTERS = "activeVodFilters";
    private static final String MATCHING_VOD_COUNT = "matchingVods";
    private static final String AVAILABLE_VOD_FILTERS = "availableVodFilters";

    private final ArrayList<VodFilterItem> activeVodFilters = new ArrayList<>();
    /**
     * -1 means the count was never read from JSON; the list-wrapping constructor leaves it at that
     * value.
     */
    private int matchingVods = -1;
    private final ArrayList<VodFilterGroup> vodAvailableFilters = new ArrayList<>();
    private final List<CommonInfo> filteredVodList;

    /**
     * The given list is stored by reference, so addNextPage appends into the caller's list; both
     * filter lists stay empty.
     */
    public VodFilterResult(List<CommonInfo> filteredVodList) {
        this.filteredVodList = filteredVodList;
    }

    public VodFilterResult(JSONObject jo, int returnLimit) throws JSONException {
        // org.json's getInt throws JSONException when the count is missing or not numeric, so such
        // a response fails the whole construction.
        matchingVods = jo.getInt(MATCHING_VOD_COUNT);

        JSONArray jArr = jo.optJSONArray(ACTIVE_VOD_FILTERS);
        if (jArr != null) {
            for (int i = 0; i < jArr.length(); i++) {
                activeVodFilters.add(new VodFilterItem(jArr.getJSONObject(i)));
            }
        }

        jArr = jo.optJSONArray(AVAILABLE_VOD_FILTERS);
        if (jArr != null) {
            for (int i = 0; i < jArr.length(); i++) {
                vodAvailableFilters.add(new VodFilterGroup(jArr.getJSONObject(i)));
            }
        }

        // A missing item array gives an empty ArrayList, so getFilteredVodList and addNextPage
        // never see null from this constructor.
        if (jo.has(FILTERED_VOD_LIST)) {
            jArr = jo.getJSONArray(FILTERED_VOD_LIST);
            filteredVodList = new ItvList<>().parseFromJSONArray(jArr);
        } else {
            filteredVodList = new ArrayList<>();
        }
    }

    public @NonNull List<VodFilterItem> getActiveVodFilters() {
        return activeVodFilters;
    }

    public int getMatchingVodCount() {
        return matchingVods;
    }

    public @NonNull List<VodFilterGroup> getVodAvailableFilters() {
        return vodAvailableFilters;
    }

    public @NonNull List<CommonInfo> getFilteredVodList() {
        return filteredVodList;
    }

    /**
     * Only the items are merged; the other result's count and filters are ignored.
     */
    public void addNextPage(VodFilterResult result) {
        this.filteredVodList.addAll(result.filteredVodList);
    }
}

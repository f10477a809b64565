/*
 * A named group of catalogue filters, with an id, built directly or from JSON. From JSON, each
 * object in "filters" becomes one filter item.
 */
package com.vallenex.android.backoffice.vod;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of catalogue filters (e.g. "Genres").
 */
public class VodFilterGroup {

    private final long id;
    private final String name;
    private final List<VodFilterItem> filters;

    public VodFilterGroup(long id, String name, List<VodFilterItem> filters) {
        this.id = id;
        this.name = name;
        // The given list is stored as is, not copied.
        this.filters = filters;
    }

    public VodFilterGroup(JSONObject json) {
        // A missing "id" gives 0 and a missing "name" gives an empty string.
        id = json.optLong("id");
        name = json.optString("name");
        filters = new ArrayList<>();
        JSONArray array = json.optJSONArray("filters");
        // A missing "filters" array leaves the list empty. Entries that are not JSON objects are
        // skipped, so [{...}, 5] yields one filter.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject filter = array.optJSONObject(i);
            if (filter != null) {
                filters.add(new VodFilterItem(filter));
            }
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<VodFilterItem> getFilters() {
        return filters;
    }
}

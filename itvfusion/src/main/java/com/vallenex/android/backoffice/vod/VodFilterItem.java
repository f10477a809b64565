/*
 * Holds one catalogue filter, read from JSON or given directly. Filters compare, hash and order by
 * id alone, so two filters with the same id but different names or counts are equal and sort
 * together. forStripe takes the filter list out of a storefront filter stripe. For any other
 * object, including null, it returns a new empty mutable list.
 */
package com.vallenex.android.backoffice.vod;

import android.support.annotation.NonNull;

import com.vallenex.android.interfaces.CommonInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter of the catalogue (e.g. a genre), with how many titles it has. Ordered by id.
 */
public class VodFilterItem implements Comparable<VodFilterItem> {

    private final String id;
    private final String name;
    private final int count;
    private final boolean visible;

    public VodFilterItem(String id, String name, int count) {
        this(id, name, count, true);
    }

    public VodFilterItem(String id, String name, int count, boolean visible) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.visible = visible;
    }

    public VodFilterItem(JSONObject json) {
        // Missing keys fall back to optString's empty text for id and name and to 0 for count.
        // Visible defaults to true, so a reply without that key gives a visible filter.
        this(json.optString("id"), json.optString("name"), json.optInt("count"), json.optBoolean("visible", true));
    }

    /**
     * The filters a filter stripe stands for (its filter ids), none for another object.
     */
    public static List<VodFilterItem> forStripe(CommonInfo stripe) {
        if (stripe instanceof VodStorefrontManager.VodStorefrontFilterStripe) {
            // The stripe's own list is returned as is.
            return ((VodStorefrontManager.VodStorefrontFilterStripe) stripe).getFilters();
        }
        return new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public int compareTo(@NonNull VodFilterItem other) {
        // Plain String order, so id "10" sorts before "9". This object's id must not be null.
        return id.compareTo(other.id);
    }

    @Override
    public boolean equals(Object o) {
        // Name, count and visibility are ignored, which keeps equals consistent with hashCode and
        // compareTo.
        return o instanceof VodFilterItem && id.equals(((VodFilterItem) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id + ":" + name;
    }
}

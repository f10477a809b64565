/*
 * Reads a postal address from JSON. Each field is an empty string when its key, or the whole
 * object, is missing.
 */
package com.vallenex.android.backoffice;

import org.json.JSONObject;

/**
 * The customer's postal address.
 */
public class UserAddress {

    public final String street;
    public final String city;
    public final String zip;
    public final String country;

    public UserAddress(JSONObject json) {
        // A null json is replaced by an empty object, so every field becomes an empty string
        // instead of failing.
        JSONObject address = json != null ? json : new JSONObject();
        street = address.optString("street");
        city = address.optString("city");
        zip = address.optString("zip");
        country = address.optString("country");
    }
}

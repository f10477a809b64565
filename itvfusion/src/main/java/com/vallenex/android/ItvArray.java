package com.vallenex.android;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array read from the server; a single text value is kept as an array of that value.
 */
public class ItvArray extends JSONArray {

    public ItvArray() {
        super();
    }

    public ItvArray(JSONArray array) throws JSONException {
        super(array.toString());
    }

    public ItvArray(String single) {
        super();
        if (single != null && !single.isEmpty()) {
            put(single);
        }
    }

    /**
     * The items as texts.
     */
    public static String[] toStringArray(JSONArray array) {
        if (array == null) {
            return new String[0];
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optString(i);
        }
        return result;
    }
}

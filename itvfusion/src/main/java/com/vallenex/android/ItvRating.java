/*
 * Reads one rating from a JSON object, accepting either of two key names for the name and for the
 * type.
 */
package com.vallenex.android;

import org.json.JSONObject;

/**
 * A rating of the server's rating list (movie or TV).
 */
public class ItvRating {

    private final int id;
    private final String name;
    private final String type;

    public ItvRating(ItvJSONParser<?> parser, JSONObject json) {
        id = json.optInt("id");
        // The value under "name" is used if present, otherwise "title", otherwise an empty string.
        // The type follows the same fallback with "contentType" and then "type".
        name = json.optString("name", json.optString("title"));
        type = json.optString("contentType", json.optString("type"));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return name;
    }
}

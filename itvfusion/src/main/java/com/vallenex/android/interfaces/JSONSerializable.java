package com.vallenex.android.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object that can be written as JSON (e.g. to be stored).
 */
public interface JSONSerializable {

    JSONObject toJSON() throws JSONException;
}

/*
 * Turns a title's JSON "sources" array into an array of airing objects.
 */
package com.vallenex.android.backoffice.tv;

import com.vallenex.android.ItvList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the "sources" of a title (its airings).
 */
final class Sources {

    private Sources() {
    }

    static ItvSourcedProgramObject[] parse(JSONObject json) {
        // A null json gives a null array, which goes to parseFromJSONArray as is.
        JSONArray array = json != null ? json.optJSONArray("sources") : null;
        ItvList<ItvSourcedProgramObject> list = new ItvList<ItvSourcedProgramObject>()
                .parseFromJSONArray(array, ItvSourcedProgramObject.class, ItvList.NO_IGNORE_TYPES);
        // A zero-length argument makes toArray allocate an array of the list's exact size.
        return list.toArray(new ItvSourcedProgramObject[0]);
    }
}

package com.vallenex.android.backoffice.vod;

import org.json.JSONObject;

/**
 * What to watch next after a title (binge watching): the next item's uri and title, and when in
 * the current title to offer it.
 */
public class BingeObject {

    private final String nextUri;
    private final String nextTitle;
    private final String nextContentType;
    private final int offerAtSecondsFromEnd;

    public BingeObject(JSONObject contents) {
        JSONObject next = contents.optJSONObject("next");
        if (next == null) {
            next = contents;
        }
        nextUri = next.optString("uri");
        nextTitle = next.optString("title");
        nextContentType = next.optString("contentType");
        offerAtSecondsFromEnd = contents.optInt("endCreditsDuration", next.optInt("endCreditsDuration"));
    }

    public boolean hasNext() {
        return nextUri != null && !nextUri.isEmpty();
    }

    public String getNextUri() {
        return nextUri;
    }

    public String getNextTitle() {
        return nextTitle;
    }

    public String getNextContentType() {
        return nextContentType;
    }

    public int getOfferAtSecondsFromEnd() {
        return offerAtSecondsFromEnd;
    }
}

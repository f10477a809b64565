/*
 * Extends the account parsing with a parental-control default flag: the constructor reads it from
 * the account JSON, the getter and setter change it, and toServerJsonObject writes it back into
 * the server form.
 */
package com.vallenex.android.backoffice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Always parsed with password fields, and "parentalControlDefault" is required; getBoolean throws
 * if it is absent.
 */
public class UserAccountFullInfo extends UserAccountObject {

    /**
     * Keys passed to the superclass's getTvRatingFlag and setTvRatingFlag, which read and write
     * them in the parental data object.
     */
    public static final String TV_RATING_FLAG_L = "language";
    public static final String TV_RATING_FLAG_D = "suggestiveDialog";
    public static final String TV_RATING_FLAG_S = "sexRating";
    public static final String TV_RATING_FLAG_V = "violence";
    public static final String TV_RATING_FLAG_F = "fantasyViolence";
    public static final String TV_RATING_FLAG_BLOCK_UNRATED = "blockUnrated";

    private static final String PARENTAL_CONTROL_DEFAULT_KEY = "parentalControlDefault";

    private boolean parentalControlDefault;

    public UserAccountFullInfo(JSONObject user) throws JSONException {
        // Passing true takes the password branch, so the avatar is the flat "imageIdUnfocused"
        // string and parental data and language preferences stay null.
        super(user, true);
        parentalControlDefault = user.getBoolean(PARENTAL_CONTROL_DEFAULT_KEY);
    }

    @Override
    public JSONObject toServerJsonObject() throws JSONException {
        JSONObject res = super.toServerJsonObject();
        // The superclass always writes this key, so getJSONObject does not throw here.
        JSONObject jcustomerAccount = res.getJSONObject(CUSTOMER_ACCOUNT);
        // Added into the customerAccount object built by the superclass.
        jcustomerAccount.put(PARENTAL_CONTROL_DEFAULT_KEY, parentalControlDefault);
        return res;
    }

    public boolean getParentalControlDefault() {
        return parentalControlDefault;
    }

    public void setParentalControlDefault(boolean parentalControlDefault) {
        this.parentalControlDefault = parentalControlDefault;
    }
}

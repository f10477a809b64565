package com.vallenex.android.backoffice;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vallenex.android.ItvObject;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.JSONSerializable;
import com.vallenex.android.throwables.EdgeCommException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for containing all user related information.
 *
 */
public class UserAccountObject extends ItvObject implements JSONSerializable {

    private static final String NEW_PIN_KEY = "accountPin";

    /** Key of the customer account object in the server representation. */
    protected static final String CUSTOMER_ACCOUNT = "customerAccount";
    private static final String ACCOUNT_ID_KEY = "accountId";
    private static final String USERNAME_KEY = "login";
    private static final String PASSWORD_KEY = "password";
    private static final String PIN_KEY = "pin";
    private static final String MOVIE_RATING_KEY = "movieRating";
    private static final String TV_RATING_KEY = "tvRating";
    private static final String PASSWORD_SAVE_PREFERENCE = "passwordSavePreference";
    private static final String SAVED_PASSWORD_KEY = "userEnteredPassword";
    private static final String URL_USER_AVATAR = "imageIdUnfocused";
    private static final String IS_PRIMARY = "isPrimary";
    private static final String PARENTAL_DATA_KEY = "parentalData";

    protected String name;
    protected String accountId;
    protected String password;
    protected String pin;
    private String userEnteredPassword;
    private Boolean passwordSavePreference;
    private String urlUserAvatar;
    private boolean isPrimaryAcc;
    private final JSONObject parentalData;
    private final boolean requiresPin;
    private final boolean recordPrivate;

    private String[] preferredAudio;
    private String[] preferredSubtitles;

    /**
     * Instantiates a new user account object, empty.
     */
    public UserAccountObject() {
        // Strings start as "" rather than null; parentalData is null, so rating and flag accessors
        // must not be used on this object.
        super(null, null);
        name = "";
        accountId = "";
        password = "";
        pin = "";
        userEnteredPassword = "";
        urlUserAvatar = "";
        passwordSavePreference = null;
        isPrimaryAcc = false;
        parentalData = null;
        requiresPin = false;
        recordPrivate = false;
    }

    /**
     * Instantiates a new user account object, filled with the data included in the
     * {@link JSONObject} representation of the user account.
     * <p>
     * <b>Note:</b> In case the user details are loaded also from the ME server, the expected
     * {@link JSONObject} should also include the password related field. If it does not, or it does
     * not include it, always use {@link #retrievePassword(ItvEdgeManager)} method to load the
     * password from the ME server.
     *
     * @param user the user details represented in a {@link JSONObject}
     * @param containPassword flag for the {@code user} containing a password
     * @throws JSONException the json exception
     */
    public UserAccountObject(JSONObject user, boolean containPassword) throws JSONException {
        super();
        // "accountId" and "pin" are required and throw if absent; "login" is optional and defaults
        // to "".
        this.accountId = user.getString(ACCOUNT_ID_KEY);
        this.name = user.optString(USERNAME_KEY);
        this.pin = user.getString(PIN_KEY);
        this.isPrimaryAcc = user.optBoolean(IS_PRIMARY, false);
        if (containPassword) {
            password = user.getString(PASSWORD_KEY);
            userEnteredPassword = user.optString(SAVED_PASSWORD_KEY);
            // 0 maps to false, 1 to true, and a missing or other value to null; toJSON() writes
            // null back as -1.
            switch (user.optInt(PASSWORD_SAVE_PREFERENCE, -1)) {
                case 0:
                    passwordSavePreference = false;
                    break;
                case 1:
                    passwordSavePreference = true;
                    break;
                default:
                    passwordSavePreference = null;
            }
            // With passwords the avatar is a flat "imageIdUnfocused" string; without, it is nested
            // under imageUnfocused.URLsuffix.
            this.urlUserAvatar = user.getString(URL_USER_AVATAR);
            parentalData = null;
            requiresPin = false;
            recordPrivate = false;
        } else {
            this.urlUserAvatar = user.getJSONObject("imageUnfocused").getString("URLsuffix");
            // A null fallback lets the branches below tell a missing language apart.
            String primaryAudioLang = knownLanguage(user.optString("primaryAudioLanguage", null));
            String secondaryAudioLang = knownLanguage(user.optString("secondaryAudioLanguage", null));
            String primarySubtitlesLang =
                knownLanguage(user.optString("primarySubtitleLanguage", null));
            String secondarySubtitlesLang =
                knownLanguage(user.optString("secondarySubtitleLanguage", null));
            try {
                // Primary comes first, e.g. "en" and "fr" give {"eng", "fra"}; a single language
                // gives a one-element array.
                if (primaryAudioLang != null && secondaryAudioLang != null) {
                    preferredAudio = new String[] { new Locale(primaryAudioLang).getISO3Language(),
                        new Locale(secondaryAudioLang).getISO3Language() };
                } else if (primaryAudioLang != null) {
                    preferredAudio = new String[] { new Locale(primaryAudioLang).getISO3Language() };
                } else if (secondaryAudioLang != null) {
                    preferredAudio = new String[] { new Locale(secondaryAudioLang).getISO3Language() };
                } else {
                    // Null, not an empty array, when neither language is given.
                    preferredAudio = null;
                }

                if (primarySubtitlesLang != null && secondarySubtitlesLang != null) {
                    preferredSubtitles = new String[] { new Locale(primarySubtitlesLang)
                        .getISO3Language(),
                        new Locale(secondarySubtitlesLang).getISO3Language() };
                } else if (primarySubtitlesLang != null) {
                    preferredSubtitles = new String[] { new Locale(primarySubtitlesLang)
                        .getISO3Language() };
                } else if (secondarySubtitlesLang != null) {
                    preferredSubtitles = new String[] { new Locale(secondarySubtitlesLang)
                        .getISO3Language() };
                } else {
                    preferredSubtitles = null;
                }
            } catch (MissingResourceException ignored) {
                // thrown for languages that have no three-letter ISO code
            }
            // Parental data comes only from this shape; it is null when absent and always null
            // after the password branch.
            parentalData = user.optJSONObject(PARENTAL_DATA_KEY);

            requiresPin = user.optBoolean("requiresPin");
            recordPrivate = user.optBoolean("recordPrivate");
        }

    }

    /**
     * Gets the url that holds the avatar image is stored at.
     *
     * @return the url of the avatar image
     */
    public String getUrlUserAvatar() {
        return urlUserAvatar;
    }

    void setUrlUserAvatar(String urlUserAvatar) {
        this.urlUserAvatar = urlUserAvatar;
    }

    /**
     * Checks if the user is head of the customer account.
     *
     * @return true, if the user is a primary entry in the customers account
     */
    public boolean isPrimaryAcc() {
        return isPrimaryAcc;
    }

    /**
     * Sets the Account to be the primary one.
     *
     * @param isPrimaryAcc whether this account is primary or not
     */
    public void setIsPrimaryAcc(boolean isPrimaryAcc) {
        this.isPrimaryAcc = isPrimaryAcc;
    }

    /**
     * Gets the user name.
     *
     * @return the user name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the user name.
     *
     * @param name the new name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the account id.
     *
     * @return the account id
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * Sets the account id.
     *
     * @param mAccountId the new account id
     */
    void setAccountId(String mAccountId) {
        this.accountId = mAccountId;
    }

    /**
     * Gets the password.
     *
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password.
     *
     * @param password the new password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Fetches only when the password is null or empty.
     */
    public void retrievePassword(ItvEdgeManager edgeManager)
        throws IOException, JSONException, EdgeCommException {
        if (TextUtils.isEmpty(getPassword())) {
            setPassword(edgeManager.getAccountInfo(this).getPassword());
        }
    }

    /**
     * Gets the PIN (Personal Identification Number).
     *
     * @return the pin
     */
    public String getPIN() {
        return pin;
    }

    /**
     * Sets the PIN (Personal Identification Number).
     *
     * @param pin the new pin
     */
    public void setPIN(String pin) {
        this.pin = pin;
    }

    /**
     * Gets the entered password.
     *
     * @return the password, which was entered by the user
     */
    public String getUserEnteredPassword() {
        return this.userEnteredPassword;
    }

    /**
     * Sets the entered password.
     *
     * @param userEnteredPassword the user entered password with which the user has logged into the
     *                            system
     */
    public void setUserEnteredPassword(String userEnteredPassword) {
        this.userEnteredPassword = userEnteredPassword;
    }

    /**
     * Checks if this {@link UserAccountObject} should store the {@link #getUserEnteredPassword()}.
     *
     * @return which of the three user preferences are set on the server as the
     * {@link #PASSWORD_SAVE_PREFERENCE}. Null indicates that the server returned some value, other
     * than 1 or 0.
     */
    @Nullable
    public Boolean getPasswordSavePreference() {
        return this.passwordSavePreference;
    }

    /**
     * Sets the password save preference.
     *
     * @param passwordSavePreference what is the decision of the user to store or not the password
     *                               for this account.
     */
    public void setPasswordSavePreference(Boolean passwordSavePreference) {
        this.passwordSavePreference = passwordSavePreference;
    }

    /**
     * Identity is the account id.
     */
    @Override
    protected String getUniqueId() {
        return getAccountId();
    }

    /**
     * Local form: no password; the avatar uses the nested imageUnfocused.URLsuffix layout of the
     * no-password parsing branch.
     */
    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        result.put(USERNAME_KEY, name);
        result.put(ACCOUNT_ID_KEY, accountId);
        result.put(PIN_KEY, pin);
        result.put(PASSWORD_SAVE_PREFERENCE,
            passwordSavePreference == null ? -1 : (passwordSavePreference ? 1 : 0));
        result.put("imageUnfocused", new JSONObject().put("URLsuffix", urlUserAvatar));
        result.put(IS_PRIMARY, isPrimaryAcc);
        return result;
    }

    /**
     * Server form: the name goes under "userName", not "login", and the password is included. A
     * null parentalData is dropped, since JSONObject.put removes a key given null.
     */
    public JSONObject toServerJsonObject() throws JSONException {
        JSONObject jAccount = new JSONObject();
        jAccount.put(ACCOUNT_ID_KEY, accountId);
        jAccount.put("userName", name);
        jAccount.put(PASSWORD_KEY, password);
        jAccount.put(PARENTAL_DATA_KEY, parentalData);
        jAccount.put(PIN_KEY, pin);
        // The PIN is sent under both "pin" and "accountPin".
        jAccount.put(NEW_PIN_KEY, pin);
        JSONObject result = new JSONObject();
        result.put(CUSTOMER_ACCOUNT, jAccount);

        return result;
    }

    /**
     * Parses the JSON array into the list of user accounts.
     *
     * @param customerAccounts the array of customer accounts
     * @param containPassword  flag for the {@code customerAccounts} containing a password
     * @return a list of constructed {@link UserAccountObject}
     * @throws JSONException the json exception
     */
    public static List<UserAccountObject> parseFromJSONArray(JSONArray customerAccounts,
        boolean containPassword) throws JSONException {
        // Order is preserved; one malformed element fails the whole parse.
        List<UserAccountObject> result = new ArrayList<UserAccountObject>();
        for (int i = 0, length = customerAccounts.length(); i < length; i++) {
            result.add(new UserAccountObject(customerAccounts.getJSONObject(i), containPassword));
        }
        return result;
    }

    public boolean requiresPin() {
        return requiresPin;
    }

    public boolean isRecordPrivate() {
        return recordPrivate;
    }

    public String[] getPreferredAudio() {
        return preferredAudio;
    }

    public String[] getPreferredSubtitles() {
        return preferredSubtitles;
    }

    public JSONObject getParentalData() {
        return parentalData;
    }

    /**
     * MOVIE_RATING reads "movieRating"; every other type reads "tvRating".
     */
    public String getRatingId(ItvObjectType t) {
        return getParentalData(getRatingKey(t));
    }

    private String getRatingKey(ItvObjectType t) {
        return t == ItvObjectType.MOVIE_RATING ? MOVIE_RATING_KEY : TV_RATING_KEY;
    }

    /**
     * Returns the language, or null when it is null or has no three-letter ISO code.
     */
    private static String knownLanguage(String lang) {
        if (lang == null) {
            return null;
        }
        try {
            new Locale(lang).getISO3Language();
            return lang;
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public void setRating(ItvObjectType t, String id) {
        setParentalData(getRatingKey(t), id);
    }

    /**
     * Throws RuntimeException when the flag is missing or not boolean; the keys are the
     * TV_RATING_FLAG_* constants.
     */
    public boolean getTvRatingFlag(String flag) {
        try {
            return parentalData.getBoolean(flag);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void setTvRatingFlag(String flag, boolean val) {
        setParentalData(flag, val);
    }

    private String getParentalData(String key) {
        try {
            return parentalData.getString(key);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void setParentalData(String key, Object value) {
        try {
            // putOpt ignores a null value, so passing null leaves the existing entry. This mutates
            // the same object getParentalData() returns.
            parentalData.putOpt(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}

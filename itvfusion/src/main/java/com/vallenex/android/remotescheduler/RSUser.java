/*
 * Holds a remote scheduler user's account data: the raw user JSON, account fields, and flags for
 * the services the account has. Package-private setters fill it from within this package, and
 * public getters expose most fields. isNdvrQuotaSupported combines the RSDVR flag, the API level
 * and the optional NDVR version into one decision. The object is Parcelable. writeToParcel and the
 * private constructor must keep the same field order, and the NDVR version is carried as text so
 * that a null version survives the round trip.
 */
package com.vallenex.android.remotescheduler;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.VersionNumber;

import org.json.JSONException;
import org.json.JSONObject;

public class RSUser implements Parcelable {

    private static final String TAG = RSUser.class.getSimpleName();
    /**
     * Lowest NDVR version for which quota is reported as supported.
     */
    private static final VersionNumber NDVR_23 = new VersionNumber("2.3");

    /**
     * The API level constants rise with the API version (1, 2, 3), so levels can be compared with
     * less-than and greater-or-equal.
     */
    static final int REMOTE_SCHEDULER_10 = 1;

    /**
     * Remote Scheduler API version 2.0.
     */
    public static final int REMOTE_SCHEDULER_20 = 2;

    /**
     * Remote Scheduler API version 2.3.
     */
    static final int REMOTE_SCHEDULER_23 = 3;


    // data from response
    private JSONObject userData;

    // data from my account
    private int accountId;
    private String pin;
    private boolean active;
    private String customerId;
    private String timeZone;
    private int utcOffset;
    private String timeStyle;

    private boolean rsdvrServiceEnabled;
    private boolean whdvrServiceEnabled;
    private boolean ppvServiceEnabled;
    private boolean promoChannelServiceEnabled;
    private String email;
    private String username;

    /**
     * This value shows Remote scheduler api version.
     * Possible values: {@link #REMOTE_SCHEDULER_10}, {@link #REMOTE_SCHEDULER_20},
     * {@link #REMOTE_SCHEDULER_23}.
     */
    int apiLevel;

    /**
     * Null until setNdvrVersion is called, or when no version was known; isNdvrQuotaSupported
     * treats null as supported.
     */
    private VersionNumber ndvrVersion;

    RSUser() {
    }

    //Parcelable
    private RSUser(Parcel in) {
        // If the parceled JSON text cannot be parsed, the error is only logged and userData stays
        // null, while the remaining fields are still read in order.
        try {
            userData = new JSONObject(in.readString());
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        accountId = in.readInt();
        pin = in.readString();
        active = in.readByte() != 0;
        customerId = in.readString();
        timeZone = in.readString();
        utcOffset = in.readInt();
        timeStyle = in.readString();
        rsdvrServiceEnabled = in.readByte() != 0;
        whdvrServiceEnabled = in.readByte() != 0;
        ppvServiceEnabled = in.readByte() != 0;
        promoChannelServiceEnabled = in.readByte() != 0;
        email = in.readString();
        username = in.readString();
        apiLevel = in.readInt();
        // ndvrVersion is parceled as text and stays null when no version was known.
        String ndvrVersionText = in.readString();
        ndvrVersion = ndvrVersionText != null ? new VersionNumber(ndvrVersionText) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userData is dereferenced here, so it must be set before the user is parceled.
        dest.writeString(userData.toString());
        dest.writeInt(accountId);
        dest.writeString(pin);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(customerId);
        dest.writeString(timeZone);
        dest.writeInt(utcOffset);
        dest.writeString(timeStyle);
        dest.writeByte((byte) (rsdvrServiceEnabled ? 1 : 0));
        dest.writeByte((byte) (whdvrServiceEnabled ? 1 : 0));
        dest.writeByte((byte) (ppvServiceEnabled ? 1 : 0));
        dest.writeByte((byte) (promoChannelServiceEnabled ? 1 : 0));
        dest.writeString(email);
        dest.writeString(username);
        dest.writeInt(apiLevel);
        // Writing null keeps the version unknown after unparceling, since the constructor maps
        // null text back to a null version.
        dest.writeString(ndvrVersion != null ? ndvrVersion.toString() : null);
    }

    public static final Parcelable.Creator<RSUser> CREATOR = new Parcelable.Creator<RSUser>() {
        @Override
        public RSUser createFromParcel(Parcel in) {
            return new RSUser(in);
        }

        @Override
        public RSUser[] newArray(int size) {
            return new RSUser[size];
        }
    };
    //Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    public JSONObject getUserData() {
        return userData;
    }

    void setUserData(JSONObject user) {
        this.userData = user;
    }

    public int getAccountId() {
        return accountId;
    }

    void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getPin() {
        return pin;
    }

    void setPin(String pin) {
        this.pin = pin;
    }

    public boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    public String getCustomerId() {
        return customerId;
    }

    void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getUtcOffset() {
        return utcOffset;
    }

    void setUtcOffset(int utcOffset) {
        this.utcOffset = utcOffset;
    }

    public String getTimeStyle() {
        return timeStyle;
    }

    void setTimeStyle(String timeStyle) {
        this.timeStyle = timeStyle;
    }

    /**
     * Private, so RSDVR availability is used only inside this class, through isNdvrQuotaSupported.
     */
    private boolean isRSDVRServiceEnabled() {
        return rsdvrServiceEnabled;
    }

    void setRSDVRServiceEnabled(boolean rsdvrServiceEnabled) {
        this.rsdvrServiceEnabled = rsdvrServiceEnabled;
    }

    void setNdvrVersion(VersionNumber ndvrVersion) {
        ItvLog.d(TAG, "setNdvrVersion() " + ndvrVersion);
        this.ndvrVersion = ndvrVersion;
    }

    /**
     * The checks run in order: RSDVR off gives false, then an API level below 2.3 gives false,
     * then a known version decides, and an unknown version defaults to true. For example, RSDVR on
     * with level 3 and version 2.2 gives false, while the same user with no version gives true.
     */
    boolean isNdvrQuotaSupported() {
        if (!isRSDVRServiceEnabled()) {
            return false;
        }
        // Levels 1 and 2 return false here, so only the 2.3 API level goes on to the version
        // check.
        if (apiLevel < REMOTE_SCHEDULER_23) {
            return false;
        }
        if (ndvrVersion != null) {
            return ndvrVersion.equalOrGreaterThan(NDVR_23);
        }
        ItvLog.d(TAG, "ndvrVersion is not provided, assume NDVR quota is enabled");
        return true;
    }


    boolean isWHDVRServiceEnabled() {
        return whdvrServiceEnabled;
    }

    void setWHDVRServiceEnabled(boolean whdvrServiceEnabled) {
        this.whdvrServiceEnabled = whdvrServiceEnabled;
    }

    public boolean ispPVServiceEnabled() {
        return ppvServiceEnabled;
    }

    void setPPVServiceEnabled(boolean ppvServiceEnabled) {
        this.ppvServiceEnabled = ppvServiceEnabled;
    }

    public boolean isPromoChannelServiceEnabled() {
        return promoChannelServiceEnabled;
    }

    void setPromoChannelServiceEnabled(boolean promoChannelServiceEnabled) {
        this.promoChannelServiceEnabled = promoChannelServiceEnabled;
    }

    public String getEmail() {
        return email;
    }

    void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    void setUsername(String username) {
        this.username = username;
    }
}

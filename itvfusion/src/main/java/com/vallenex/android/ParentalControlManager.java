package com.vallenex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.interfaces.ParentallyRestrictedUnit;
import com.vallenex.android.interfaces.Singleton;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.utils.ItvLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Singleton provides control mechanism for a 'privileged' class of users, ie parents, supervisors, etc. It
 * basically enables disallowing and restricting child accounts from watching/interacting with content that they - or
 * their parents - deem to be restricted in some way. It also offers the ability to lock/unlock the restrictions by
 * providing them with a PIN code.<br/><br/>
 *
 * Asset parental control data is held in {@link AssetParentalData}<br/><br/>
 *
 * When getting parental control information for {@link ParentallyRestrictedUnit} objects, {@link #getPermissions} and
 * {@link Response} are used together, to notify if unit is blocked and what permissions are on that unit.<br/><br/>
 */
public class ParentalControlManager implements Singleton {
    /**
     * Every broadcast this class sends uses PARENTAL_CONDITION_ACTION.
     * EXTRA_PARENTAL_CONDITION_LOCKED carries the new locked state, which is the inverse of
     * mParentalUnlocked.
     */
    private static final String TAG = ParentalControlManager.class.getSimpleName();
    public static final String EXTRA_PARENTAL_CONDITION_LOCKED = "PARENTAL_LOCKED"; // Boolean extra indicating the state of the parental control of playing media (true means blocked)
    public static final String PARENTAL_CONDITION_ACTION = "com.vallenex.itvfusion.tv.yourtv.PARENTAL_CHANGE";

    private final Context mContext;

    /**
     * Constructs a new  parental control object.
     *
     * @param context Context
     * @param sessionDataManager local cache for immutable BO data
     * @param allowAdultChannels - does user have rights to watch adult TV channels
     */
    public ParentalControlManager(Context context, SessionDataManager sessionDataManager, boolean allowAdultChannels) {
        this.mContext = context;
        this.sessionDataManager = sessionDataManager;
        this.mAllowAdultChannels = allowAdultChannels;
        this.userRating = new UserParentalData(sessionDataManager.isDefaultParentalControl(), getUnlockTimeout(), sessionDataManager.getParentalData());
        // Forces the flag to true so the next call sees a change and broadcasts the initial locked
        // state. With the default false, setParentalUnlocked(false) would return early and send no
        // broadcast.
        mParentalUnlocked = true;
        setParentalUnlocked(false);

        if (!sessionDataManager.isDefaultParentalControl()) { // default parental is disabled
            ItvLog.i(TAG, "parental control is disabled");
            // disable() also unlocks, so a disabled manager always reports unlocked and broadcasts
            // locked=false.
            disable();
        }
    }

    @Override
    public Class<? extends Singleton> hashClass() {
        return getClass();
    }

    @Override
    public void cleanup() {
        // nothing to do
    }

    /**
     * <p>Parental control Response object.</p>
     */
    public static class Response implements Parcelable {
        private boolean allowed;
        private long expireTime;

        /**
         * Constructs a new Response object
         * @param allowed - specifies if a certain unit is blocked or not
         * @param expireTime - specifies expire time for the blocking of the unit
         */
        public Response(boolean allowed, long expireTime) {
            this.allowed = allowed;
            this.expireTime = expireTime;
        }

        /**
         * Reads fields in the same order writeToParcel writes them: one byte for allowed, then the
         * long.
         */
        public Response(Parcel in) {
            this.allowed = in.readByte() != 0;
            this.expireTime = in.readLong();
        }

        /**
         * Get value used for blocking of unit.
         *
         * @return true if unit is not blocked, false otherwise
         */
        public boolean isAllowed() {
            return allowed;
        }

        /**
         * Get time when blocking of unit will be removed.
         *
         * @return long value for remove block time represented in cardinal format of milliseconds since January 1, 1970,
         * 00:00:00 GMT or -1 if it can't expire
         */
        public long getExpireTime() {
            return expireTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (allowed ? 1 : 0));
            dest.writeLong(expireTime);
        }

        public static final Creator<Response> CREATOR = new Creator<Response>() {
            @Override
            public Response createFromParcel(Parcel in) {
                return new Response(in);
            }

            @Override
            public Response[] newArray(int size) {
                return new Response[size];
            }
        };
    }

    /**
     * <p>Rating data regarding the asset. This class holds information regarding the ratings and tags for an asset.</p>
     */
    public static class AssetParentalData implements Parcelable {
        private boolean violence;
        private boolean fantasyViolence;
        private boolean sexRating;
        private boolean language;
        private boolean suggestiveDialog;
        private boolean restricted;
        private int tvRating;
        private int movieRating;
        private String rating;
        private String flags = "";
        private RatingType ratingType = RatingType.MOVIE;

        /**
         * Contructs an empty AssetParentalData.
         */
        public AssetParentalData() {

        }

        public AssetParentalData(JSONObject ratingData) {
            this();

            // A null object keeps the defaults: no flags, rating null, type MOVIE.
            if (ratingData == null) return;

            violence = ratingData.optBoolean("violence");
            fantasyViolence = ratingData.optBoolean("fantasyViolence");
            sexRating = ratingData.optBoolean("sexRating");
            language = ratingData.optBoolean("language");
            suggestiveDialog = ratingData.optBoolean("suggestiveDialog");
            tvRating = ratingData.optInt("tvRatingId");
            movieRating = ratingData.optInt("movieRatingId");
            restricted = ratingData.optBoolean("restricted", false);
            // A missing key gives MOVIE. Any other string must exactly match a RatingType constant
            // name, or valueOf throws IllegalArgumentException.
            ratingType = RatingType.valueOf(ratingData.optString("ratingType", "MOVIE"));

            // Letter flags are built only for TV and CHANNEL_TV, always in the order S, L, V, F,
            // D.
            if (ratingType == RatingType.TV || ratingType == RatingType.CHANNEL_TV){
                if (sexRating) flags += "S";
                if (language) flags += "L";
                if (violence) flags += "V";
                if (fantasyViolence) flags += "F";
                if (suggestiveDialog) flags += "D";
            }

            rating = ratingData.optString("rating");

            // Example: rating "TV-14" with sexRating and violence set becomes "TV-14 SV". If the
            // rating key is absent, optString gives "", so the result is " SV".
            if (hasFlags()){
                rating += " " + flags;
            }
        }

        public AssetParentalData(Parcel in) {
            violence = in.readByte() != 0;
            fantasyViolence = in.readByte() != 0;
            sexRating = in.readByte() != 0;
            language = in.readByte() != 0;
            suggestiveDialog = in.readByte() != 0;
            restricted = in.readByte() != 0;
            tvRating = in.readInt();
            movieRating = in.readInt();
            flags = in.readString();
            rating = in.readString();
            // The type is parceled by ordinal, so reordering or inserting RatingType constants
            // changes how existing parcels decode.
            ratingType = RatingType.values()[in.readInt()];
        }

        public static final Creator<AssetParentalData> CREATOR = new Creator<AssetParentalData>() {
            @Override
            public AssetParentalData createFromParcel(Parcel in) {
                return new AssetParentalData(in);
            }

            @Override
            public AssetParentalData[] newArray(int size) {
                return new AssetParentalData[size];
            }
        };

        /**
         * Flag for the restriction status
         * @return true if restricted, false if not
         */
        public boolean isRestricted() {
            return restricted;
        }

        boolean hasFlags(){
            return !flags.equals("");
        }

        public String getFlags(){
            return flags;
        }

        public String getRating(){
            return rating;
        }

        @Override
        public String toString() {
            JSONObject pcRating = new JSONObject();
            try {
                pcRating.put("violence", violence);
                pcRating.put("fantasyViolence", fantasyViolence);
                pcRating.put("sexRating", sexRating);
                pcRating.put("language", language);
                pcRating.put("suggestiveDialog", suggestiveDialog);
                pcRating.put("tvRating", tvRating);
                pcRating.put("movieRating", movieRating);
                pcRating.put("restricted", restricted);
            } catch (JSONException e) {
                ItvLog.w(TAG, "Cannot construct string for asset parental data");
            }
            return "AssetParentalData: "+pcRating.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (violence ? 1 : 0));
            dest.writeByte((byte) (fantasyViolence ? 1 : 0));
            dest.writeByte((byte) (sexRating ? 1 : 0));
            dest.writeByte((byte) (language ? 1 : 0));
            dest.writeByte((byte) (suggestiveDialog ? 1 : 0));
            dest.writeByte((byte) (restricted ? 1 : 0));
            dest.writeInt(tvRating);
            dest.writeInt(movieRating);
            dest.writeString(this.flags);
            dest.writeString(rating);
            dest.writeInt(ratingType.ordinal());
        }

        private enum RatingType{
            TV,
            MOVIE,
            CHANNEL_TV,
            CHANNEL_MOVIE
        }
    }

    private static class UserParentalData {

        private final boolean blockUnrated;
        private final int unlockTimeout;

        UserParentalData(boolean isPcEnabled, int unlockTimeout, JSONObject responseObject) {
            // Unrated content is blocked only when parental control is enabled. A missing
            // "blockUnrated" key counts as true. responseObject must not be null.
            this.blockUnrated = (isPcEnabled && responseObject.optBoolean("blockUnrated", true));
            this.unlockTimeout = unlockTimeout;
        }

        @Override
        public String toString() {
            JSONObject pcRating = new JSONObject();
            try {
                pcRating.put("blockUnrated", blockUnrated);
                pcRating.put("unlockTimeout", unlockTimeout);
            } catch (JSONException e) {
                ItvLog.w(TAG, "Cannot construct string for user parental data");
            }
            return "UserParentalData: "+pcRating.toString();
        }
    }

    public boolean isNotRatedAllowed(){
        return !userRating.blockUnrated;
    }

    public void disable() {
        setEnabled(false);
    }

    public void setEnabled(boolean enabled){
        // Enabled means locked and disabled means unlocked; re-enabling relocks immediately.
        mDisabled = !enabled;
        setParentalUnlocked(mDisabled);
    }

    public boolean isDisabled(){
        return mDisabled;
    }

    private final SessionDataManager sessionDataManager;
    private final UserParentalData userRating;
    private final boolean mAllowAdultChannels;

    private boolean mDisabled;
    private boolean mParentalUnlocked; // true while parentally restricted units are accessible

    @NonNull
    public Response getPermissions(ParentallyRestrictedUnit unit){
        // Applies parental checks only while currently locked.
        return getPermissions(unit, isLocked());
    }

    public Response getPermissions(ParentallyRestrictedUnit unit, boolean checkParental){
        boolean allowed = true;
        long expireTime = -1; // not set, no expiry

        if(unit == null) {
            // A null unit is treated as unrated. It is allowed when unrated content is not blocked
            // or when parental checks are off, and it never expires.
            return new Response(!userRating.blockUnrated || !checkParental, -1);
        }

        switch (unit.getType()){
            case ASSET:
            case BUNDLE:
                // The restricted flag blocks only while checkParental is true, so a PIN unlock
                // lifts it.
                if (unit.getRatingData().isRestricted() && checkParental){
                    allowed = false;
                }
                break;
            case SINGLE_RECORDING:
            case RECORDING:
                if ( unit.getRatingData().isRestricted() && checkParental)
                    allowed = false;
                if (isAdult(unit, checkParental))
                    allowed = false;
                break;
            case TV_SCHEDULE:
                if ( unit.getRatingData().isRestricted() && checkParental)
                    allowed = false;
                if (isAdult(unit, checkParental))
                    allowed = false;
                if (unit instanceof TvProgram) {
                    TvProgram program = (TvProgram) unit;
                    // Access is decided until the program ends. Example: start 1,000,000 ms and
                    // duration 1,800 give an expireTime of 2,800,000 ms.
                    expireTime = program.getStartDateTime() + (program.getDuration() * 1000);
                }
                break;
            case SEASON:
            case EPISODE:
            case MOVIE:
            case VOD_SEASON:
            case VOD_SERIES:
                if ( unit.getRatingData().isRestricted() && checkParental)
                    allowed = false;
                break;
            case TV_CHANNEL:
                // Channels ignore checkParental. Only the account's adult right decides, so
                // unlocking with the PIN never opens an adult channel.
                if (!mAllowAdultChannels && unit.getAdult() == 1){
                    allowed = false;
                }
                break;
        }

        // Types not handled above stay allowed. The unit's own Response object is overwritten in
        // place rather than a new one being created.
        Response parentalResponseObject = unit.getParentalResponseObject();
        parentalResponseObject.allowed = allowed;
        parentalResponseObject.expireTime = expireTime;

        return parentalResponseObject;
    }

    /**
     * Identifies asset as for adults or not.<br/><br/>
     *
     * For a program marked with adult value 3, the program's channel decides; when the program has no channel,
     * it is looked up in the EpgDataManager.
     *
     * @param asset asset to rate
     * @param checkParental - is parent locked
     * @return true if adult or forbidden, false if allowed
     */
    public boolean isAdult(ParentallyRestrictedUnit asset, boolean checkParental){
        // The adult check is skipped only when the account may watch adult channels and parental
        // checks are off. Without that right, unlocking does not help.
        if(mAllowAdultChannels && !checkParental) {
            return false;
        }
        if(asset.getAdult() == 1) {
            return true;
        }
        // Adult value 3 defers to the program's channel. Other values besides 1 count as not
        // adult.
        if (asset.getAdult() == 3
                && asset instanceof TvProgram){
            TvProgram program = (TvProgram)asset;
            TvChannel programChannel = program.getChannel();
            // Falls back to the EPG when the program carries no channel. If there is no EPG or no
            // match, the result is false.
            if (programChannel == null) {
                EpgDataManager epg = ItvSession.getInstance().getEpg();
                if (epg != null) programChannel = epg.getChannelWithId(program.getChannelId());
            }

            return programChannel != null && programChannel.getAdult() == 1;
        }

        return false;
    }

    public boolean isAdult(ParentallyRestrictedUnit stb){
        return isAdult(stb, isLocked());
    }

    /**
     * Unlocks the protected content if the given PIN matches the PIN associated with this account.
     *
     * @return true if unlocked or parental control is disabled, false otherwise
     */
    public boolean unlock(String unlockPin) {
        // A disabled manager accepts any PIN, including null.
        if (mDisabled) {
            ItvLog.i(TAG, "disabled");
            return true;
        }

        // A wrong PIN leaves the state unchanged, so an already unlocked manager still returns
        // true.
        if (unlockPin != null && unlockPin.equals(sessionDataManager.getParentalUnlockString())) {
            setParentalUnlocked(true);
        }

        ItvLog.d(TAG, mParentalUnlocked ? "unlock successful" : "wrong PIN, locked");
        return mParentalUnlocked;
    }

    /**
     * Immediately locks parental control, unless it is disabled.
     */
    public void lock() {
        // Locking is ignored while disabled, keeping the disabled state unlocked.
        if (mDisabled) {
            ItvLog.i(TAG, "disabled");
            return;
        }

        setParentalUnlocked(false);
        ItvLog.d(TAG, "explicitly locked");
    }

    /**
     * Tells if the parental control is currently locked behind a PIN code.
     *
     * @return true if parental control currently locked, false otherwise
     */
    public boolean isLocked() {
        return !mParentalUnlocked;
    }

    /**
     * Gets TTL for Unlock the parental Lock for the session
     * @return length of unlock period
     */
    public int getUnlockTimeout(){
        return sessionDataManager.getCustomerResult().getPcUnlockTimeout();
    }

    /**
     * Returns if adult channels are allowed.
     * @return true if allowed, otherwise false
     */
    public boolean isAdultChannelsAllowed(){
        return mAllowAdultChannels;
    }

    private void setParentalUnlocked(boolean enable) {
        // Broadcasts only on an actual change, so repeated lock or unlock calls send nothing.
        if (mParentalUnlocked == enable) {
            return;
        }
        mParentalUnlocked = enable;
        Intent intent = new Intent();
        intent.setAction(PARENTAL_CONDITION_ACTION);
        intent.putExtra(EXTRA_PARENTAL_CONDITION_LOCKED, !mParentalUnlocked);
        mContext.sendBroadcast(intent);
    }
}

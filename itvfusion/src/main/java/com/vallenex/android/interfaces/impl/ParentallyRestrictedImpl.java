/*
 * Holds an object's type, its rating data and an adult value, which are read from JSON through the
 * response mapper, built directly, or restored from a parcel. Whether the object is blocked right
 * now is not stored. isRestricted asks the session's parental control each time and passes this
 * unit so the control can read its type and rating data. isMarkedAsRestricted and getRating only
 * read the stored rating data.
 */
package com.vallenex.android.interfaces.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvSession;
import com.vallenex.android.ParentalControlManager;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.ParentallyRestrictedUnit;
import com.vallenex.android.interfaces.ResponseDataMapper;

import org.json.JSONObject;

/**
 * The type of an object with its rating data; whether it is restricted now is asked of the
 * session's parental control.
 */
public class ParentallyRestrictedImpl implements ParentallyRestrictedUnit {

    private final ItvObjectType mType;
    private final ParentalControlManager.AssetParentalData mRatingData;
    private final int mAdult;
    /** The unit's own answer, which the parental control fills in when asked. */
    private final ParentalControlManager.Response mParentalResponse = new ParentalControlManager.Response(true, -1);

    public ParentallyRestrictedImpl(ItvObjectType type) {
        // Defaults to empty rating data and an adult value of 0.
        this(type, new ParentalControlManager.AssetParentalData(), 0);
    }

    public ParentallyRestrictedImpl(ItvObjectType type, ParentalControlManager.AssetParentalData ratingData, int adult) {
        mType = type;
        mRatingData = ratingData;
        mAdult = adult;
    }

    public ParentallyRestrictedImpl(ItvObjectType type, ResponseDataMapper dataMapper, ItvJSONParser<?> parser, JSONObject json) {
        mType = type;
        // The rating object is looked up under RATING_DATA with
        // ResponseDataMapper.DEFAULT_JSON_OBJECT as its default, and it is always wrapped in a new
        // AssetParentalData, so this path never leaves mRatingData null.
        JSONObject rating = dataMapper.valueFor(parser, json, RATING_DATA, ResponseDataMapper.DEFAULT_JSON_OBJECT);
        mRatingData = new ParentalControlManager.AssetParentalData(rating);
        mAdult = dataMapper.valueFor(parser, json, ADULT, 0);
    }

    protected ParentallyRestrictedImpl(Parcel in) {
        // Reads the fields in the order writeToParcel writes them: the type ordinal, then the
        // rating data, then the adult value. The ordinal is looked up in ItvObjectType.values(),
        // so the constant order must be the same on the writing and reading side.
        // mParentalResponse is not parcelled, so a restored unit starts with a new Response.
        mType = ItvObjectType.values()[in.readInt()];
        mRatingData = in.readParcelable(ParentalControlManager.AssetParentalData.class.getClassLoader());
        mAdult = in.readInt();
    }

    @Override
    public ParentalControlManager.AssetParentalData getRatingData() {
        return mRatingData;
    }

    @Override
    public ItvObjectType getType() {
        return mType;
    }

    @Override
    public ParentalControlManager.Response getParentalResponseObject() {
        return mParentalResponse;
    }

    @Override
    public boolean isRestricted() {
        // With no session or no parental control the unit counts as unrestricted. Otherwise it is
        // restricted when the permissions returned for it are not allowed.
        ParentalControlManager parental = ItvSession.getInstance() != null ? ItvSession.getInstance().getParental() : null;
        return parental != null && !parental.getPermissions(this).isAllowed();
    }

    @Override
    public int getAdult() {
        return mAdult;
    }

    @Override
    public boolean isMarkedAsRestricted() {
        // Null rating data, which the three-argument constructor can store, reads as not
        // restricted here and as no rating in getRating.
        return mRatingData != null && mRatingData.isRestricted();
    }

    @Override
    public String getRating() {
        return mRatingData != null ? mRatingData.getRating() : null;
    }

    public static final Parcelable.Creator<ParentallyRestrictedImpl> CREATOR = new Parcelable.Creator<ParentallyRestrictedImpl>() {
        @Override
        public ParentallyRestrictedImpl createFromParcel(Parcel source) {
            return new ParentallyRestrictedImpl(source);
        }

        @Override
        public ParentallyRestrictedImpl[] newArray(int size) {
            return new ParentallyRestrictedImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType.ordinal());
        dest.writeParcelable(mRatingData, flags);
        dest.writeInt(mAdult);
    }
}

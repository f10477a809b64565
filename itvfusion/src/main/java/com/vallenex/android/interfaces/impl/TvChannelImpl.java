/*
 * Builds a channel record from a JSON response, another TvChannelUnit, or a Parcel. The JSON path
 * takes the display number from the dotted form first, derives an integer from its leading digits,
 * and enables catch-up only when both the channel and the current session allow it. Parcel writing
 * and reading share one fixed field order.
 */
package com.vallenex.android.interfaces.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvSession;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.TvChannelUnit;

import org.json.JSONObject;

public class TvChannelImpl implements TvChannelUnit {
    private final int mChannelId;
    private final String mCallSign;
    /**
     * Not final because the JSON constructor may replace an empty dotted number with the plain
     * one.
     */
    private String mChannelNumber;
    private final int mChannelIntNumber;
    private final boolean mCatchupEnabled;
    private final boolean mNDVREnabled;

    public TvChannelImpl(TvChannelUnit tvChannelUnit) {
        mChannelId = tvChannelUnit.getChannelId();
        mCallSign = tvChannelUnit.getCallSign();
        mChannelNumber = tvChannelUnit.getChannelNumber();
        mChannelIntNumber = tvChannelUnit.getChannelIntNumber();
        mCatchupEnabled = tvChannelUnit.isCatchupEnabled();
        mNDVREnabled = tvChannelUnit.isNDVREnabled();
    }

    public TvChannelImpl(ResponseDataMapper dataMapper, ItvJSONParser<?> parser, JSONObject jsonObject) {
        mChannelId = dataMapper.valueFor(parser, jsonObject, "TvChannelUnit.channel_id", -1);
        mCallSign = dataMapper.valueFor(parser, jsonObject, "TvChannelUnit.call_sign", "");
        mChannelNumber = dataMapper.valueFor(parser, jsonObject, "TvChannelUnit.channel_dot_number", "");
        // Falls back to channel_number only when the dotted form is missing or empty.
        if (mChannelNumber.isEmpty()) {
            mChannelNumber = dataMapper.valueFor(parser, jsonObject, "TvChannelUnit.channel_number", "");
        }
        // Starts at the full length so a string made only of digits is parsed whole, e.g. "105"
        // gives 105.
        int channelDigitCount = mChannelNumber.length();
        for (int i = 0; i < mChannelNumber.length(); ++i) {
            char nextCharacter = mChannelNumber.charAt(i);
            if (nextCharacter < '0' || nextCharacter > '9') {
                // Stops at the first non-digit, so "12.3" keeps two digits and yields 12.
                channelDigitCount = i;
                break;
            }
        }
        // A number with no leading digit (or none at all) gives -1; the digit run must fit in an
        // int, otherwise Integer.valueOf throws NumberFormatException.
        mChannelIntNumber = channelDigitCount == 0 ? -1 : Integer.valueOf(mChannelNumber.substring(0, channelDigitCount));
        // Catch-up needs both the channel flag and the session's catch-up entitlement; the &&
        // skips the session lookup when the flag is false.
        mCatchupEnabled = dataMapper.valueFor(parser, jsonObject, "TvChannelUnit.catchup_enabled", false) &&
                ItvSession.getInstance().getSessionData().hasCatchupTV();
        mNDVREnabled = dataMapper.valueFor(parser, jsonObject, "TvChannelUnit.ndvr_enabled", false);
    }

    public TvChannelImpl(Parcel in) {
        // Must read in the exact order writeToParcel writes: id, call sign, number string, integer
        // number, catch-up byte, nDVR byte.
        mChannelId = in.readInt();
        mCallSign = in.readString();
        mChannelNumber = in.readString();
        mChannelIntNumber = in.readInt();
        mCatchupEnabled = in.readByte() != 0;
        mNDVREnabled = in.readByte() != 0;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public String getCallSign() {
        return mCallSign;
    }

    public String getChannelNumber() {
        return mChannelNumber;
    }

    public int getChannelIntNumber() {
        return mChannelIntNumber;
    }

	public boolean isCatchupEnabled() {
		return mCatchupEnabled;
	}

   @Override
   public boolean isNDVREnabled() {
      return mNDVREnabled;
   }

    public static final Parcelable.Creator<TvChannelImpl> CREATOR = new Parcelable.Creator<TvChannelImpl>() {
        @Override
        public TvChannelImpl createFromParcel(Parcel source) {
            return new TvChannelImpl(source);
        }

        @Override
        public TvChannelImpl[] newArray(int size) {
            return new TvChannelImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mChannelId);
        dest.writeString(mCallSign);
        dest.writeString(mChannelNumber);
        dest.writeInt(mChannelIntNumber);
        // Booleans travel as single bytes, 1 for true, and are read back as true when nonzero.
        dest.writeByte((byte)(mCatchupEnabled ? 1 : 0));
        dest.writeByte((byte)(mNDVREnabled ? 1 : 0));
    }
}

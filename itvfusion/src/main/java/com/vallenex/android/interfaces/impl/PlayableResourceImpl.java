/*
 * Represents one playback variant: its protocol, URL, analytics sub-object id, encryption type and
 * encryption state. It can be built from explicit values, from a JSON resource object through a
 * ResponseDataMapper, or from a Parcel. Encryption is kept as a nullable Boolean so that an
 * unknown state can be decided later by isEncrypted, from static ItvEdgeManager settings.
 */
package com.vallenex.android.interfaces.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.interfaces.ResponseDataMapper;

import org.json.JSONObject;

public class PlayableResourceImpl implements PlayableResource {
    private final PlayableResource.Protocol mProtocol;
    private final String mPlaybackUrl;
    private final String mAnalyticsSubobjectId;
    /**
     * Null means the source gave no encryption information.
     */
    private final Boolean mEncrypted;
    private final String mEncryptionType;

    public PlayableResourceImpl(Boolean encrypted, PlayableResource.Protocol playableType,
                                String playbackUrl, String analyticsSubobjectId,
                                String encryptionType) {
        this.mEncrypted = encrypted;
        this.mProtocol = playableType;
        this.mPlaybackUrl = playbackUrl;
        this.mAnalyticsSubobjectId = analyticsSubobjectId;
        this.mEncryptionType = encryptionType;
    }

    public PlayableResourceImpl(ResponseDataMapper responseDataMapper,
                                ItvJSONParser<?> parser, JSONObject json) {
        mProtocol = Protocol.from(
                responseDataMapper.valueFor(parser, json, "PlayableResource.resource_protocol", "")
        );
        if (responseDataMapper.has(parser, json, "PlayableResource.resource_encryption")) {
            String encryptionString = responseDataMapper.valueFor(parser, json, "PlayableResource.resource_encryption", "None");
            // Any value other than the exact string None counts as encrypted.
            mEncrypted = !encryptionString.equals("None");
        } else {
            mEncrypted = null;
        }
        String url = responseDataMapper.valueFor(parser, json, "PlayableResource.resource_playback_url", "");
        switch (mProtocol) {
            case IGMPV3:
            case IGMP:
                url = "udp://" + url.replaceFirst(".*://", "");
                break;
        }
        mPlaybackUrl = url;
        mAnalyticsSubobjectId = responseDataMapper.valueFor(parser, json, "PlayableResource.resource_analytics_sub_object_id", "");
        // Unlike mEncrypted, the encryption type falls back to None when the key is missing.
        mEncryptionType = responseDataMapper.valueFor(parser, json, "PlayableResource.resource_encryption", "None");
    }

    protected PlayableResourceImpl(Parcel in) {
        byte tmpIsEncrypted = in.readByte();
        // Byte.MIN_VALUE is the marker for null, kept apart from 0 (false) and 1 (true).
        if (tmpIsEncrypted == Byte.MIN_VALUE) {
            mEncrypted = null;
        } else {
            mEncrypted = tmpIsEncrypted != 0;
        }
        // The protocol is stored as an ordinal, so the writer and the reader need the same enum
        // order.
        this.mProtocol = Protocol.values()[in.readInt()];
        this.mPlaybackUrl = in.readString();
        this.mAnalyticsSubobjectId = in.readString();
        this.mEncryptionType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the order the Parcel constructor reads them, with the nullable flag
        // packed into one byte.
        dest.writeByte((byte) (mEncrypted != null ? (mEncrypted ? 1 : 0) : Byte.MIN_VALUE));
        dest.writeInt(mProtocol.ordinal());
        dest.writeString(mPlaybackUrl);
        dest.writeString(mAnalyticsSubobjectId);
        dest.writeString(mEncryptionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getAnalyticsSubObjectId() {
        // Never returns null; a null id from the explicit constructor reads as an empty string.
        return mAnalyticsSubobjectId != null ? mAnalyticsSubobjectId : "";
    }

    @Override
    public String getPlaybackUrl() {
        return mPlaybackUrl;
    }

    @Override
    public boolean isEncrypted() {
        // An explicit state wins. Otherwise DASH counts as encrypted when the Widevine base URL is
        // set, and every other protocol counts as encrypted when a CAS server is set, so the
        // answer follows those static values at the time of the call.
        if (mEncrypted != null) {
            return mEncrypted;
        }

        boolean isEncrypted = false;
        switch (getPlayableProtocol()) {
            case DASH:
                isEncrypted = ItvEdgeManager.WIDEVINE_BASE_URL != null;
                break;
            default:
                isEncrypted =  ItvEdgeManager.CAS_SERVER != null;
                break;

        }
        return isEncrypted;
    }

    @Override
    public PlayableResource.Protocol getPlayableProtocol() {
        return this.mProtocol;
    }

    @Override
    public boolean hasPlaybackUrl() {
        return !mPlaybackUrl.isEmpty();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public Boolean getEncrypted() {
        // Returns the raw nullable state, without the fallback that isEncrypted applies.
        return mEncrypted;
    }

    @Override
    public String getEncryptionType() {
        return mEncryptionType;
    }


    public static final Parcelable.Creator<PlayableResourceImpl> CREATOR = new Parcelable.Creator<PlayableResourceImpl>() {
        @Override
        public PlayableResourceImpl createFromParcel(Parcel in) {
            return new PlayableResourceImpl(in);
        }

        @Override
        public PlayableResourceImpl[] newArray(int size) {
            return new PlayableResourceImpl[size];
        }
    };
}

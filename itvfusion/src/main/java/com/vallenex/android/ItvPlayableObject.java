/*
 * Holds a copy of a Playable for the player. The common info is rebuilt through CommonInfoImpl,
 * the parental unit and external source are taken from the source, and the playable unit is
 * reused, unwrapped when the source is itself a copy. A playback URL set on the copy overrides the
 * unit's resources in every resource getter, combined with the encryption flag and type set next
 * to it. Start and stop of playback are stamped with the wall clock. Its Parcel fields follow
 * those of ItvCommonObject in a fixed order.
 */
package com.vallenex.android;

import android.os.Parcel;

import com.vallenex.android.constants.ExternalSourceType;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableCopy;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.interfaces.PlayableUnit;
import com.vallenex.android.interfaces.impl.CommonInfoImpl;
import com.vallenex.android.interfaces.impl.PlayableImpl;
import com.vallenex.android.interfaces.impl.PlayableResourceImpl;

import java.util.ArrayList;

/**
 * A copy of a playable taken for the player: the object being played (or only its uri and
 * position, to be fetched again), whose source, encryption and playback address may be set for
 * this playback. It records when playback started and stopped.
 */
public class ItvPlayableObject extends ItvCommonObject implements PlayableCopy {

    /**
     * Null in the uri-only form; the resource getters, trickplay and duration then fall back to
     * defaults.
     */
    private PlayableUnit mPlayable;
    private String mPlaybackUrl;
    /**
     * Tri-state flag: null means never set. It is parceled as -1, and as 1 or 0 otherwise.
     */
    private Boolean mEncryption;
    private String mEncryptionType;
    private int mPosition;
    /**
     * Wall-clock millis from System.currentTimeMillis, 0 until stamped; a stop time of 0 after a
     * start means not yet stopped.
     */
    private long mPlaybackStartTime;
    private long mPlaybackStopTime;

    public ItvPlayableObject(Playable playable) {
        super(playable.getType());
        // The common info is built anew from the playable, while the parental unit reference is
        // reused as it is.
        setCommonInfo(new CommonInfoImpl(playable));
        setParentallyRestrictedUnit(playable.getParentallyRestrictedUnit());
        setExternalSourceType(playable.getExternalSourceType());
        // For a copy of a copy, the inner unit is taken, so every copy points at the original unit
        // rather than at another copy.
        mPlayable = playable instanceof ItvPlayableObject ? ((ItvPlayableObject) playable).mPlayable : playable.getPlayableUnit();
        mPosition = playable.getPosition();
        // The playback overrides carry over from another copy; the start and stop times do not, so
        // a clone starts with both at 0.
        if (playable instanceof ItvPlayableObject) {
            ItvPlayableObject other = (ItvPlayableObject) playable;
            mPlaybackUrl = other.mPlaybackUrl;
            mEncryption = other.mEncryption;
            mEncryptionType = other.mEncryptionType;
        }
    }

    /**
     * Only the uri and position of what to play; it is fetched before playback.
     */
    public ItvPlayableObject(String uri, int position) {
        // The type is GENERIC and there is no unit, so the default resource is null and the
        // resource list is empty until a URL or unit is set.
        super(ItvObjectType.GENERIC);
        setUri(uri);
        mPosition = position;
    }

    protected ItvPlayableObject(Parcel in) {
        super(in);
        mPlayable = in.readParcelable(PlayableImpl.class.getClassLoader());
        mPlaybackUrl = in.readString();
        byte encryption = in.readByte();
        // -1 restores null, 0 gives FALSE and any other value gives TRUE.
        mEncryption = encryption < 0 ? null : encryption != 0;
        mEncryptionType = in.readString();
        mPosition = in.readInt();
        mPlaybackStartTime = in.readLong();
        mPlaybackStopTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mPlayable, flags);
        dest.writeString(mPlaybackUrl);
        dest.writeByte((byte) (mEncryption == null ? -1 : mEncryption ? 1 : 0));
        dest.writeString(mEncryptionType);
        dest.writeInt(mPosition);
        dest.writeLong(mPlaybackStartTime);
        dest.writeLong(mPlaybackStopTime);
    }

    /**
     * The same content at the same position.
     */
    public static boolean bookmarkEquals(Playable a, Playable b) {
        if (a == null || b == null) {
            // Two nulls count as equal; a null and a non-null do not.
            return a == b;
        }
        // A null uri never matches, so a playable with no uri is not equal even to itself here.
        return a.getUri() != null && a.getUri().equals(b.getUri()) && a.getPosition() == b.getPosition();
    }

    @Override
    public PlayableUnit getPlayableUnit() {
        return mPlayable;
    }

    @Override
    public void setPlayableUnit(PlayableUnit playableUnit) {
        mPlayable = playableUnit;
    }

    public void setEncryption(boolean encrypted) {
        mEncryption = encrypted;
    }

    public void setEncryptionType(String encryptionType) {
        mEncryptionType = encryptionType;
    }

    @Override
    public void setPlaybackUrl(String playbackUrl) {
        mPlaybackUrl = playbackUrl;
    }

    /**
     * A playback address set for this playback wins over the object's own resources.
     */
    @Override
    public PlayableResource getDefaultPlayableResource() {
        if (mPlaybackUrl != null) {
            // With a URL set, the protocol and analytics id come from the unit's default resource
            // when there is one, otherwise UNKNOWN and an empty string. The encryption flag passed
            // on is null if setEncryption was never called.
            PlayableResource own = mPlayable != null ? mPlayable.getDefaultPlayableResource() : null;
            return new PlayableResourceImpl(mEncryption, own != null ? own.getPlayableProtocol() : PlayableResource.Protocol.UNKNOWN,
                    mPlaybackUrl, own != null ? own.getAnalyticsSubObjectId() : "", mEncryptionType);
        }
        return mPlayable != null ? mPlayable.getDefaultPlayableResource() : null;
    }

    @Override
    public PlayableResource getPlayableResource(PlayableResource.Protocol preferredProtocol, int encryption) {
        // The preferred protocol and encryption are ignored when a URL is set or when there is no
        // unit.
        return mPlaybackUrl != null || mPlayable == null ? getDefaultPlayableResource() : mPlayable.getPlayableResource(preferredProtocol, encryption);
    }

    @Override
    public ArrayList<PlayableResource> getMultiplePlayableResources() {
        // Holds at most one resource here, the same one getDefaultPlayableResource gives.
        if (mPlaybackUrl != null || mPlayable == null) {
            ArrayList<PlayableResource> list = new ArrayList<>();
            PlayableResource resource = getDefaultPlayableResource();
            if (resource != null) {
                list.add(resource);
            }
            return list;
        }
        return mPlayable.getMultiplePlayableResources();
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public boolean isTrickplayAllowed() {
        // With no unit yet, trickplay is allowed.
        return mPlayable == null || mPlayable.isTrickplayAllowed();
    }

    @Override
    public boolean isRestricted() {
        // A missing parental unit counts as unrestricted.
        return getParentallyRestrictedUnit() != null && getParentallyRestrictedUnit().isRestricted();
    }

    @Override
    public int getDuration() {
        return mPlayable != null ? mPlayable.getDuration() : 0;
    }

    public void startPlayback() {
        mPlaybackStartTime = System.currentTimeMillis();
        // Clears the stop time so that a restarted playback reads as running again.
        mPlaybackStopTime = 0;
    }

    public void stopPlayback() {
        // Stamped without checking that startPlayback was called.
        mPlaybackStopTime = System.currentTimeMillis();
    }

    public long getPlaybackStartTime() {
        return mPlaybackStartTime;
    }

    public long getPlaybackStopTime() {
        return mPlaybackStopTime;
    }

    @Override
    public Playable clone() {
        // Goes through the copy constructor, so the URL, encryption and position carry over, but
        // the playback times reset to 0.
        return new ItvPlayableObject(this);
    }

    public static final Creator<ItvPlayableObject> CREATOR = new Creator<ItvPlayableObject>() {
        @Override
        public ItvPlayableObject createFromParcel(Parcel in) {
            return new ItvPlayableObject(in);
        }

        @Override
        public ItvPlayableObject[] newArray(int size) {
            return new ItvPlayableObject[size];
        }
    };
}

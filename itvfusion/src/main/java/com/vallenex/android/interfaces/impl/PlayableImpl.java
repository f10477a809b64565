/*
 * Describes one playable item: its id, bookmark position, trickplay and watched flags, end-credits
 * length, the PlayableResource variants it can be played from, and the platforms where playback is
 * denied. Instances come from a JSON item through a ResponseDataMapper, from another PlayableUnit,
 * or from a Parcel whose field order mirrors writeToParcel. Resource choice runs through static
 * helpers. getDefaultPlayableResource tries protocols in an order set by the static SUPPORT_
 * flags, and getPlayableResource filters by protocol and encryption. The default resource is
 * cached once it is found, so later flag changes do not affect an instance that has already
 * resolved one.
 */
package com.vallenex.android.interfaces.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.constants.PlayerType;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.interfaces.PlayableUnit;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.utils.ItvLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayableImpl implements PlayableUnit {
    private static final String TAG = PlayableImpl.class.getSimpleName();
    /**
     * The lower bound, in seconds, applied to an end-credits limit when the JSON provides one.
     */
    private static final int MIN_BINGE_POSITION_SECS = 15;

    /**
     * Process-wide switches that getDefaultPlayableResource reads on every call; changing them
     * affects every later selection that has not already been cached.
     */
    public static boolean SUPPORT_ENCRYPTED_HLS = true;
    public static boolean SUPPORT_MULTICAST = false;
    public static boolean SUPPORT_DASH = false;

    private int mPosition;
    private final String mPlayableId;
    private final boolean mTrickplayAllowed;
    private long mPlaybackStartTime;
    private int mPlaybackDuration;
    private final String mAnalyticsObjectId;
    private ArrayList<PlayableResource> mPlayableResources = new ArrayList<PlayableResource>();
    /**
     * Platforms where this item must not play; isPlaybackDenied checks membership here.
     */
    private Set<DeniedPlatform> mDeniedPlatforms = new HashSet<DeniedPlatform>();
    private boolean mIsWatched;
    private int mEndCreditsDuration;

    /**
     * Filled lazily by getDefaultPlayableResource(); while it is null the selection is rerun, so a
     * list with no match is searched again on each call.
     */
    private PlayableResource mDefaultPlaybackResource;

    /**
     * Reads fields in exactly the order writeToParcel writes them: the scalar fields, then a
     * counted list of resources, a counted list of platform names, and finally the watched flag
     * and the end-credits duration.
     */
    public PlayableImpl(Parcel in) {
        mPosition = in.readInt();
        mPlayableId = in.readString();
        mTrickplayAllowed = in.readByte() != 0;
        mPlaybackStartTime = in.readLong();
        mPlaybackDuration = in.readInt();
        mAnalyticsObjectId = in.readString();
        int resourcesSize = in.readInt();
        for (int i = 0; i < resourcesSize; i++) {
            // Uses PlayableResourceImpl's class loader to find the creator of each written
            // resource.
            mPlayableResources.add((PlayableResource) in.readParcelable(PlayableResourceImpl.class.getClassLoader()));
        }
        int deniedPlatforms = in.readInt();
        for (int i = 0; i < deniedPlatforms; i++) {
            try {
                // Platforms are stored by name; a name that no DeniedPlatform constant matches is
                // logged and dropped instead of failing the whole read.
                mDeniedPlatforms.add(DeniedPlatform.valueOf(in.readString()));
            } catch (IllegalArgumentException e) {
                ItvLog.d(TAG, "Ignore unsupported DeniedPlatform", e);
            }
        }
        mIsWatched = in.readByte() != 0;
        mEndCreditsDuration = in.readInt();
    }

    public PlayableImpl(PlayableUnit playableUnit) {
        this.mPosition = playableUnit.getPosition();
        this.mPlayableId = playableUnit.getPlayableId();
        this.mTrickplayAllowed = playableUnit.isTrickplayAllowed();
        this.mAnalyticsObjectId = playableUnit.getAnalyticsObjectId();
        // Resources and denied platforms are carried over only when the source is itself a
        // PlayableImpl; any other PlayableUnit gives an empty resource list and no denied
        // platforms. The resource list is copied into a new ArrayList, but the denied-platform set
        // is the same set object as the source's.
        if (playableUnit instanceof PlayableImpl) {
            PlayableImpl actualImpl = (PlayableImpl) playableUnit;
            this.mPlayableResources = new ArrayList<>(actualImpl.mPlayableResources);
            this.mDeniedPlatforms = actualImpl.mDeniedPlatforms;
        }
        // The playback start time and the cached default resource are not carried over; the start
        // time stays 0.
        this.mPlaybackDuration = playableUnit.getDuration();
        this.mIsWatched = playableUnit.isWatched();
        this.mEndCreditsDuration = playableUnit.getEndCreditsDuration();
    }

    public PlayableImpl(ResponseDataMapper dataMapper, ItvJSONParser<?> parser, JSONObject itemJson) {
        this.mPosition = dataMapper.valueFor(parser, itemJson, "PlayableUnit.bookmark_position", 0);
        this.mIsWatched = dataMapper.valueFor(parser, itemJson, "PlayableUnit.is_watched", false);
        // A bookmark position of 0 counts as absent, so the plain position key is read next.
        if (mPosition == 0) {
            // try reading the position in case bookmark position doesn't exist
            this.mPosition = dataMapper.valueFor(parser, itemJson, "PlayableUnit.position", 0);
        }
        this.mPlayableId = dataMapper.valueFor(parser, itemJson, "PlayableUnit.playable_id", "");
        this.mTrickplayAllowed = dataMapper.valueFor(parser, itemJson, "PlayableUnit.trickplay_allowed", true);
        this.mAnalyticsObjectId = dataMapper.valueFor(parser, itemJson, "PlayableUnit.analytics_object_id", "");
        // When a resource array is present, each entry becomes a PlayableResourceImpl. Entries
        // that are not objects, or whose construction throws IllegalArgumentException, are
        // skipped, so the list can be shorter than the array.
        if (dataMapper.has(parser, itemJson, "PlayableUnit.multiple_playback_resources")) {
            JSONArray playbackResources = dataMapper.valueFor(parser, itemJson, "PlayableUnit.multiple_playback_resources", ResponseDataMapper.DEFAULT_JSON_ARRAY);
            int jsonArraySize = playbackResources.length();
            for (int i = 0; i < jsonArraySize; i++) {
                try {
                    mPlayableResources.add(new PlayableResourceImpl(dataMapper, parser, playbackResources.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    ItvLog.w(TAG, "unknown playable type " + e.toString());
                }
            }
        } else {
            // Without a resource array, one HLS resource is built from top-level keys, but only
            // when the playback URL contains .m3u8; otherwise the list stays empty and the item
            // has no default resource.
            String playbackUrl = dataMapper.valueFor(parser, itemJson, "PlayableResource.playback_url", "");
            // only HLS is supported in the mean time
            if (playbackUrl.contains(".m3u8")) {
            // A missing encrypted key gives null rather than false, which leaves
            // PlayableResourceImpl.isEncrypted to decide from server configuration.
            Boolean isEncrypted = dataMapper.has(parser, itemJson, "PlayableResource.resource_encrypted") ?
                    dataMapper.valueFor(parser, itemJson, "PlayableResource.resource_encrypted", false) : null;
            String analyticsSubObjectId = dataMapper.has(parser, itemJson, "PlayableResource.resource_analytics_sub_object_id") ?
                    dataMapper.valueFor(parser, itemJson, "PlayableResource.resource_analytics_sub_object_id", "") : "";
            String encryptionType = dataMapper.has(parser, itemJson, "PlayableResource.resource_encryption") ?
                    dataMapper.valueFor(parser, itemJson, "PlayableResource.resource_encryption", "None") : null;
            PlayableResourceImpl hlsManifest = new PlayableResourceImpl(
                    isEncrypted,
                    PlayableResource.Protocol.HLS,
                    playbackUrl,
                    analyticsSubObjectId,
                    encryptionType
            );
            mPlayableResources.add(hlsManifest);
            }
        }
        // Each entry is an object whose device_type names a DeniedPlatform constant; unknown names
        // and malformed entries are logged and skipped.
        if (dataMapper.has(parser, itemJson, "PlayableUnit.denied_platforms")) {
            JSONArray deniedPlatforms = dataMapper.valueFor(parser, itemJson, "PlayableUnit.denied_platforms", ResponseDataMapper.DEFAULT_JSON_ARRAY);
            for (int i = 0; i < deniedPlatforms.length(); i++) {
                try {
                    JSONObject object = deniedPlatforms.getJSONObject(i);
                    mDeniedPlatforms.add(DeniedPlatform.valueOf(object.getString("device_type")));
                } catch (IllegalArgumentException e) {
                    ItvLog.d(TAG, "Ignore unsupported DeniedPlatform", e);
                } catch (JSONException e) {
                    ItvLog.e(TAG, "Error parsing playback_blocking_rule", e);
                }
            }
        }
        if (dataMapper.has(parser, itemJson, "PlayableUnit.end_credits_limit")) {
            Integer duration = dataMapper.valueFor(parser, itemJson, "PlayableUnit.end_credits_limit", 0);
            // When the key is present, the value is raised to at least 15 seconds: 10 becomes 15,
            // and 40 stays 40. When the key is absent, the duration stays 0.
            mEndCreditsDuration = Math.max(MIN_BINGE_POSITION_SECS, duration);
        }
    }

    @Override
    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public int getPosition() {
        return this.mPosition;
    }

    @Override
    public String getPlayableId() {
        return this.mPlayableId;
    }

    @Override
    public boolean isTrickplayAllowed() {
        return this.mTrickplayAllowed;
    }

    @Override
    public String getAnalyticsObjectId() {
        return this.mAnalyticsObjectId;
    }

    @Override
    public boolean isTechnicallyPlayable() {
        // True whenever some resource passes the default selection, even if that resource's URL is
        // empty; isPlayableDirectly adds the URL check.
        return getDefaultPlayableResource() != null;
    }

    @Override
    public boolean isPlayableDirectly() {
        return getDefaultPlayableResource() != null && getDefaultPlayableResource().hasPlaybackUrl();
    }

    @Override
    public boolean isPlaybackDenied(DeniedPlatform deniedPlatform) {
        return mDeniedPlatforms.contains(deniedPlatform);
    }

    @Override
    public ArrayList<PlayableResource> getMultiplePlayableResources() {
        // Returns the live list, so changes made by the caller affect this object, but an already
        // cached default is not recomputed.
        return mPlayableResources;
    }

    @Override
    @Deprecated
    public boolean isBookmarkSupported() {
        return false;
    }

    @Override
    public PlayableResource getDefaultPlayableResource() {
        if (mDefaultPlaybackResource == null) {
            mDefaultPlaybackResource = getDefaultPlayableResource(mPlayableResources);
        }
        return mDefaultPlaybackResource;
    }

    /**
     * Tries the protocols in this order: unencrypted IGMP and then IGMPV3 when multicast is
     * enabled, then DASH (encrypted first) when DASH is enabled, and finally HLS, encrypted first
     * only if SUPPORT_ENCRYPTED_HLS is set. With the default flags only HLS is tried, so a list
     * holding an unencrypted and an encrypted HLS resource returns the encrypted one.
     */
    public static PlayableResource getDefaultPlayableResource(List<PlayableResource> multiplePlaybackResources) {

        PlayableResource playableToReturn = null;
        if (SUPPORT_MULTICAST) {
            playableToReturn =
                    getPlayableResource(PlayableResource.Protocol.IGMP, multiplePlaybackResources, 2);
            // fall back to IGMPv3
            if (playableToReturn == null) {
                playableToReturn =
                        getPlayableResource(PlayableResource.Protocol.IGMPV3, multiplePlaybackResources, 2);

            }
        }
        if (playableToReturn == null && SUPPORT_DASH) {
            playableToReturn = getPlayableResource(PlayableResource.Protocol.DASH, multiplePlaybackResources,
                    3);
        }
        if (playableToReturn == null) {
            // default = try to return HLS from multiplePlaybackResources
            int encryptionMode = SUPPORT_ENCRYPTED_HLS ? 3 : 2;
            playableToReturn = getPlayableResource(PlayableResource.Protocol.HLS, multiplePlaybackResources, encryptionMode);
        }
        return playableToReturn;
    }

    public static PlayableResource getDefaultPlayableResource(List<PlayableResource> multiplePlaybackResources, PlayerType playerType) {
        // The GooglePlayer type uses the cast selection; every other player type uses the default
        // selection.
        if (playerType == PlayerType.GooglePlayer) {
            return getCastPlayableResource(multiplePlaybackResources);
        } else {
            return getDefaultPlayableResource(multiplePlaybackResources);
        }
    }

    // encryption: 1 = encrypted only, 2 = unencrypted only, 3 = encrypted first, then unencrypted
    public static PlayableResource getPlayableResource(PlayableResource.Protocol playableType, List<PlayableResource> multiplePlaybackResources,
                                                       int encryption) {
        // A null or empty list gives null for any protocol and mode.
        if (multiplePlaybackResources == null || multiplePlaybackResources.size() == 0) {
            return null;
        }
        // Mode 3 first runs a full mode 1 search and then falls back to mode 2, so an encrypted
        // match wins even when an unencrypted one comes earlier in the list.
        if (encryption == 3) {
            PlayableResource encrypted = getPlayableResource(playableType, multiplePlaybackResources, 1);
            if (encrypted != null) {
                return encrypted;
            }
            // if not we get unencrypted
            encryption = 2;
        }
        for (PlayableResource multiPlaybackResource : multiplePlaybackResources) {
            if (multiPlaybackResource.getPlayableProtocol() != playableType) {
                continue;
            }
            // Within a mode, the first matching resource in list order is returned; a mode other
            // than 1, 2 or 3 matches nothing, so the result is null.
            switch (encryption) {
                case 1:
                    if (multiPlaybackResource.isEncrypted()) {
                        return multiPlaybackResource;
                    }
                    break;
                case 2:
                    if (!multiPlaybackResource.isEncrypted()) {
                        return multiPlaybackResource;
                    }
                    break;
            }
        }
        return null;
    }

    public static PlayableResource getCastPlayableResource(Playable playable) {
        return getCastPlayableResource(playable.getMultiplePlayableResources());
    }

    /**
     * Tries DASH_PASEO (encrypted first), then DASH, encrypted first only when the Widevine base
     * URL is set, and finally unencrypted HLS.
     */
    public static PlayableResource getCastPlayableResource(List<PlayableResource> multiplePlaybackResources) {
        PlayableResource playableResource = getPlayableResource(PlayableResource.Protocol.DASH_PASEO, multiplePlaybackResources, 3);
        if (playableResource == null) {
            playableResource = getPlayableResource(PlayableResource.Protocol.DASH, multiplePlaybackResources,
                    (ItvEdgeManager.WIDEVINE_BASE_URL != null) ? 3 : 2
            );
        }
        // always fallback to HLS
        return playableResource != null ? playableResource : getPlayableResource(PlayableResource.Protocol.HLS, multiplePlaybackResources,
                2
        );
    }

    @Override
    public PlayableResource getPlayableResource(PlayableResource.Protocol playableType, int encryption) {
        // Applies the same static filter and encryption modes to this item's own resources.
        return getPlayableResource(playableType, mPlayableResources, encryption);
    }

    @Override
    public boolean isWatched() {
        return mIsWatched;
    }

    @Override
    public void setIsWatched(boolean isWatched) {
        mIsWatched = isWatched;
    }

    @Override
    public int getEndCreditsDuration() {
        return mEndCreditsDuration;
    }

    @Override
    public void setPlayable(Playable playable) {

    }

    @Override
    @Deprecated
    public Playable clone() {
        return null;
    }

    @Override
    public int getDuration() {
        return mPlaybackDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor relies on.
        dest.writeInt(mPosition);
        dest.writeString(mPlayableId);
        dest.writeByte((byte) (mTrickplayAllowed ? 1 : 0));
        dest.writeLong(mPlaybackStartTime);
        dest.writeInt(mPlaybackDuration);
        dest.writeString(mAnalyticsObjectId);
        Collection<PlayableResource> multiplePlayableResources = mPlayableResources;
        dest.writeInt(multiplePlayableResources.size());
        for (PlayableResource resource : multiplePlayableResources) {
            // Each resource is written with flags 0, whatever flags were passed in.
            dest.writeParcelable(resource, 0);
        }
        dest.writeInt(mDeniedPlatforms.size());
        for (DeniedPlatform deniedPlatform : mDeniedPlatforms) {
            // Platforms are written with toString(), and the reader passes that text to valueOf,
            // so the two must stay in agreement.
            dest.writeString(deniedPlatform.toString());
        }
        dest.writeByte((byte) (mIsWatched ? 1 : 0));
        dest.writeInt(mEndCreditsDuration);
    }

    public static final Parcelable.Creator<PlayableImpl> CREATOR = new Parcelable.Creator<PlayableImpl>() {
        @Override
        public PlayableImpl createFromParcel(Parcel in) {
            return new PlayableImpl(in);
        }

        @Override
        public PlayableImpl[] newArray(int size) {
            return new PlayableImpl[size];
        }
    };
}

/*
 * Reads an object's common info, parental data, external source, thumbnail and images from server
 * JSON. A ResponseDataMapper turns logical keys such as "CommonInfoUnit.title" into server names;
 * CommonResponseDataMapper is the default. The content type found in the JSON is worked out first
 * and handed to the parental unit. Objects can also be built empty with a type, or rebuilt from a
 * Parcel, where writeToParcel and the Parcel constructor must keep one field order. Two static
 * flags, shared by every instance, record whether playback is disabled and whether a transcoder is
 * available. Equality and hashing come from ItvObject through getUniqueId, here the uri.
 */
package com.vallenex.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.constants.ExternalSourceType;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.CommonInfoUnit;
import com.vallenex.android.interfaces.ParentallyRestrictedUnit;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.impl.CommonInfoImpl;
import com.vallenex.android.interfaces.impl.ParentallyRestrictedImpl;
import com.vallenex.android.utils.ItvLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The plain object of the content model: type, basic information, parental data and images, read
 * from the server's JSON with {@link CommonResponseDataMapper}.
 */
public class ItvCommonObject extends ItvObject implements CommonInfo, Parcelable {
    private static final String TAG = "ItvCommonObject";

    /**
     * Process-wide switches shared by all objects; volatile, so a value set on one thread is seen
     * by readers on other threads without locking.
     */
    private static volatile boolean sPlaybackDisabled;
    private static volatile boolean sTranscoderAvailable;

    /**
     * An image of an object: its address is prefix/width/height/blur radius/blur sigma/suffix.format.
     */
    public static class Image implements Parcelable {
        /**
         * Parceled by ordinal, so the order of the ImageUsage constants decides what a written
         * parcel reads back as.
         */
        public final ImageUsage usage;
        public final String prefix;
        public final String suffix;
        public final String format;
        /**
         * The prefix is the image's full address (no resizing service).
         */
        public final boolean direct;

        public Image(ImageUsage usage, String prefix, String suffix, String format) {
            this(usage, prefix, suffix, format, false);
        }

        public Image(ImageUsage usage, String prefix, String suffix, String format, boolean direct) {
            this.usage = usage;
            this.prefix = prefix;
            this.suffix = suffix;
            this.format = format;
            this.direct = direct;
        }

        /**
         * From the server's {"usage", "prefix", "suffix", "format"}; null when the usage is unknown.
         */
        static Image from(JSONObject json) {
            // Takes "usage", falling back to "type" and then to an empty string, and upper-cases
            // it with Locale.US so that "browse" matches BROWSE whatever the device locale is.
            String usage = json.optString("usage", json.optString("type", "")).toUpperCase(Locale.US);
            try {
                // valueOf throws IllegalArgumentException for an empty or unknown name, and the
                // catch drops that image; format defaults to jpg and direct to false.
                return new Image(ImageUsage.valueOf(usage), json.optString("prefix"), json.optString("suffix"),
                        json.optString("format", "jpg"), json.optBoolean("direct", false));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        protected Image(Parcel in) {
            // Reads in exactly the order writeToParcel writes: usage ordinal, prefix, suffix,
            // format, then the direct byte.
            usage = ImageUsage.values()[in.readInt()];
            prefix = in.readString();
            suffix = in.readString();
            format = in.readString();
            direct = in.readByte() != 0;
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(usage.ordinal());
            dest.writeString(prefix);
            dest.writeString(suffix);
            dest.writeString(format);
            // A Parcel has no boolean write here, so direct travels as byte 1 or 0 and is read
            // back as non-zero.
            dest.writeByte((byte) (direct ? 1 : 0));
        }
    }

    /**
     * The server's names of the common keys.
     */
    public static class CommonResponseDataMapper extends BaseResponseDataMapper {
        @Override
        public void initResponseMap(HashMap<String, String[]> map) {
            // Several logical keys share one server name: duration, hd, cc and year serve both
            // video and TV programme units, and contentUrl serves both playback address keys. The
            // mainSource entries carry two names instead of one.
            map.put("CommonInfoUnit.title", new String[]{"title"});
            map.put("CommonInfoUnit.description", new String[]{"description"});
            map.put("CommonInfoUnit.content_id", new String[]{"contentId"});
            map.put("CommonInfoUnit.uri", new String[]{"uri"});
            map.put("CommonInfoUnit.children", new String[]{"children"});
            map.put("CommonInfoUnit.images", new String[]{"images"});
            map.put("CommonInfoUnit.thumbnail", new String[]{"thumbnail"});
            map.put("CommonInfoUnit.type", new String[]{"contentType"});
            map.put("CommonInfoUnit.external_source_type", new String[]{"externalSourceType"});
            map.put("ParentalyRestricted.rating_data", new String[]{"parentalLevel"});
            map.put("ParentalyRestricted.adult", new String[]{"adult"});
            map.put("Episodic.episode_title", new String[]{"episodeTitle"});
            map.put("Episodic.season_number", new String[]{"seasonNumber"});
            map.put("Episodic.episode_number", new String[]{"episodeNumber"});
            map.put("VideoDetailsUnit.year", new String[]{"year"});
            map.put("VideoDetailsUnit.duration", new String[]{"duration"});
            map.put("VideoDetailsUnit.hd", new String[]{"hd"});
            map.put("VideoDetailsUnit.cc", new String[]{"cc"});
            map.put("TvProgramUnit.start_date_time", new String[]{"startDateTime"});
            map.put("TvProgramUnit.end_date_time", new String[]{"endDateTime"});
            map.put("TvProgramUnit.duration", new String[]{"duration"});
            map.put("TvProgramUnit.channel_id", new String[]{"channelId"});
            map.put("TvProgramUnit.hd", new String[]{"hd"});
            map.put("TvProgramUnit.cc", new String[]{"cc"});
            map.put("TvProgramUnit.year", new String[]{"year"});
            map.put("TvProgramUnit.expires_date_time", new String[]{"catchupDuration"});
            map.put("TvProgramUnit.restart_enabled", new String[]{"restartEnabled"});
            map.put("TvProgramUnit.catchup_enabled", new String[]{"catchupEnabled"});
            map.put("TvProgramUnit.schedule_type", new String[]{"scheduleType"});
            map.put("TvAssetUnit.episodic", new String[]{"episodic"});
            map.put("TvAssetUnit.series_id", new String[]{"seriesId"});
            map.put("TvAssetUnit.metadata_id", new String[]{"programId"});
            map.put("TvAssetUnit.ndvr_enabled", new String[]{"ndvrEnabled"});
            map.put("TvAssetUnit.season_uri", new String[]{"seasonUri"});
            map.put("TvChannelUnit.channel_id", new String[]{"channelId"});
            map.put("TvChannelUnit.call_sign", new String[]{"callSign"});
            map.put("TvChannelUnit.channel_number", new String[]{"channelNumber"});
            map.put("TvChannelUnit.channel_dot_number", new String[]{"channelDotNumber"});
            map.put("TvChannelUnit.catchup_enabled", new String[]{"catchupEnabled"});
            map.put("TvChannelUnit.ndvr_enabled", new String[]{"ndvrEnabled"});
            map.put("PlayableUnit.playable_id", new String[]{"playableId"});
            map.put("PlayableUnit.trickplay_allowed", new String[]{"trickplayAllowed"});
            map.put("PlayableUnit.denied_platforms", new String[]{"deniedPlatforms"});
            map.put("PlayableUnit.analytics_object_id", new String[]{"analyticsObjectId"});
            map.put("PlayableUnit.is_watched", new String[]{"watched"});
            map.put("PlayableUnit.position", new String[]{"position"});
            map.put("PlayableUnit.bookmark_position", new String[]{"bookmarkPosition"});
            map.put("PlayableUnit.end_credits_limit", new String[]{"endCreditsLimit"});
            map.put("PlayableUnit.multiple_playback_resources", new String[]{"playbackResources"});
            map.put("PlayableResource.playback_url", new String[]{"contentUrl"});
            map.put("PlayableResource.resource_encrypted", new String[]{"encrypted"});
            map.put("PlayableResource.resource_playback_url", new String[]{"contentUrl"});
            map.put("PlayableResource.resource_protocol", new String[]{"protocol"});
            map.put("PlayableResource.resource_encryption", new String[]{"encryption"});
            map.put("PlayableResource.resource_analytics_sub_object_id", new String[]{"playbackResourceId"});
            map.put("MultipleAvailableSourcesUnit.sources", new String[]{"sources"});
            map.put("MultipleAvailableSourcesUnit.main_source_channel_id", new String[]{"mainSource", "channelId"});
            map.put("MultipleAvailableSourcesUnit.main_source_start_time", new String[]{"mainSource", "startDateTime"});
            map.put("MultipleAvailableSourcesUnit.main_source_duration", new String[]{"mainSource", "duration"});
            map.put("TvRecordingUnit.series_id", new String[]{"seriesId"});
            map.put("TvRecordingUnit.srs_task_id", new String[]{"taskId"});
            map.put("TvRecordingUnit.status", new String[]{"status"});
        }
    }

    /**
     * One shared mapper used by the two-argument JSON constructor for every object parsed without
     * a mapper of its own.
     */
    protected static final ResponseDataMapper COMMON_MAPPER = new CommonResponseDataMapper();

    protected CommonInfoUnit mCommonInfo;
    protected ParentallyRestrictedUnit mParental;
    /**
     * BACKOFFICE is also what setExternalSourceType stores when it is given null.
     */
    private ExternalSourceType mExternalSourceType = ExternalSourceType.BACKOFFICE;
    /**
     * The initializer and setImages keep this list non-null, so getImage can scan it without a
     * null check.
     */
    private List<Image> mImages = new ArrayList<>();
    /**
     * An empty string from the mapper's default stands for no thumbnail; getThumbnail reports that
     * as null.
     */
    private String mThumbnail;

    public ItvCommonObject() {
        this(ItvObjectType.GENERIC);
    }

    public ItvCommonObject(ItvObjectType type) {
        // Only the parental unit receives the type; the common info starts empty.
        mCommonInfo = new CommonInfoImpl();
        mParental = new ParentallyRestrictedImpl(type);
    }

    public ItvCommonObject(ItvJSONParser<?> parser, JSONObject json) {
        this(parser, json, COMMON_MAPPER);
    }

    public ItvCommonObject(ItvJSONParser<?> parser, JSONObject json, ResponseDataMapper mapper) {
        super(parser, json);
        // The type is computed before the units because ParentallyRestrictedImpl needs it. The
        // fallback reads the raw contentType field, or GENERIC when json is null, so a mapper
        // without a type entry still yields a type.
        ItvObjectType type = ItvObjectType.valueOfOpt(mapper.valueFor(parser, json, "CommonInfoUnit.type",
                json != null ? json.optString("contentType", "GENERIC") : "GENERIC"));
        mCommonInfo = new CommonInfoImpl(mapper, parser, json);
        mParental = new ParentallyRestrictedImpl(type, mapper, parser, json);
        // When the key is absent, parse receives an empty string.
        mExternalSourceType = ExternalSourceType.parse(mapper.valueFor(parser, json, "CommonInfoUnit.external_source_type", ""));
        mThumbnail = mapper.valueFor(parser, json, "CommonInfoUnit.thumbnail", "");
        // A missing images key gives the mapper's shared default array, so the loop below needs no
        // null check.
        JSONArray images = mapper.valueFor(parser, json, "CommonInfoUnit.images", ResponseDataMapper.DEFAULT_JSON_ARRAY);
        for (int i = 0; i < images.length(); i++) {
            // Entries that are not objects and images with an unknown or missing usage are
            // skipped. For example, [{"usage":"browse"}, "x", {}] leaves one BROWSE image, because
            // {} yields an empty usage, which valueOf rejects.
            JSONObject image = images.optJSONObject(i);
            Image parsed = image != null ? Image.from(image) : null;
            if (parsed != null) {
                mImages.add(parsed);
            }
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes. Subclasses call this first and then
     * read their own fields appended after these.
     */
    protected ItvCommonObject(Parcel in) {
        mCommonInfo = in.readParcelable(CommonInfoImpl.class.getClassLoader());
        mParental = in.readParcelable(ParentallyRestrictedImpl.class.getClassLoader());
        // The external source type travels as its ordinal, so it depends on the declaration order
        // of ExternalSourceType just as Image.usage does.
        mExternalSourceType = ExternalSourceType.values()[in.readInt()];
        mImages = in.createTypedArrayList(Image.CREATOR);
        mThumbnail = in.readString();
    }

    public static void setPlaybackDisabled(boolean disabled) {
        // Static setting: it changes the flag for every object at once, not just one instance.
        sPlaybackDisabled = disabled;
    }

    public static boolean isPlaybackDisabled() {
        return sPlaybackDisabled;
    }

    public static void setTranscoderAvailable(boolean available) {
        sTranscoderAvailable = available;
    }

    public static boolean isTranscoderAvailable() {
        return sTranscoderAvailable;
    }

    @Override
    protected String getUniqueId() {
        // ItvObject's equals and hashCode rest on this. Two objects of the same class with the
        // same uri are equal, and an object with a null uri equals only itself and hashes to 0.
        return getUri();
    }

    @Override
    public CommonInfoUnit getCommonInfoUnit() {
        return mCommonInfo;
    }

    @Override
    public void setCommonInfo(CommonInfoUnit commonInfo) {
        mCommonInfo = commonInfo;
    }

    @Override
    public ParentallyRestrictedUnit getParentallyRestrictedUnit() {
        return mParental;
    }

    @Override
    public void setParentallyRestrictedUnit(ParentallyRestrictedUnit unit) {
        mParental = unit;
    }

    @Override
    public ImageUsage getDefaultImageUsage() {
        return ImageUsage.BROWSE;
    }

    @Override
    public ExternalSourceType getExternalSourceType() {
        return mExternalSourceType;
    }

    public void setExternalSourceType(ExternalSourceType type) {
        // Keeps null out, so a caller can pass null to reset the field to BACKOFFICE.
        mExternalSourceType = type != null ? type : ExternalSourceType.BACKOFFICE;
    }

    public List<Image> getImages() {
        // Returns the live list, so a caller's changes alter this object's images and what it
        // parcels.
        return mImages;
    }

    public void setImages(List<Image> images) {
        // Stores the caller's list itself, not a copy; null becomes a fresh empty list.
        mImages = images != null ? images : new ArrayList<Image>();
    }

    @Override
    public Image getImage(ImageUsage usage) {
        // Linear scan returning the first image of that usage, so a later image with the same
        // usage is never returned; null when there is none.
        for (Image image : mImages) {
            if (image.usage == usage) {
                return image;
            }
        }
        return null;
    }

    @Override
    public boolean hasImage(ImageUsage usage) {
        return getImage(usage) != null;
    }

    @Override
    public String getThumbnail() {
        // Both null and empty read as no thumbnail, so callers only test for null.
        return mThumbnail == null || mThumbnail.isEmpty() ? null : mThumbnail;
    }

    public long getStartDateTime() {
        // Zero here; ItvPlayableObject overrides getDuration with its playable's duration.
        return 0;
    }

    public long getEndDateTime() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (common info, parental unit, source ordinal, images, thumbnail) must
        // match the Parcel constructor.
        dest.writeParcelable(mCommonInfo, flags);
        dest.writeParcelable(mParental, flags);
        dest.writeInt(mExternalSourceType.ordinal());
        // Written as a typed list so that createTypedArrayList with Image.CREATOR can rebuild it.
        dest.writeTypedList(mImages);
        dest.writeString(mThumbnail);
    }

    public static final Creator<ItvCommonObject> CREATOR = new Creator<ItvCommonObject>() {
        @Override
        public ItvCommonObject createFromParcel(Parcel in) {
            return new ItvCommonObject(in);
        }

        @Override
        public ItvCommonObject[] newArray(int size) {
            return new ItvCommonObject[size];
        }
    };

    @Override
    public String toString() {
        // Gives the simple class name, type, uri and title, e.g. "ItvCommonObject[GENERIC, uri,
        // title]" for an object that reports type GENERIC.
        return getClass().getSimpleName() + "[" + getType() + ", " + getUri() + ", " + getTitle() + "]";
    }
}

/*
 * A catalogue title, either a movie or an episode, made of separate units: video details, credits,
 * genre, playback, episode data and price. Each unit reads its own fields from the same JSON. The
 * class adds the series, season and trailer uris and the series title. The season, series and
 * trailer objects are not read from JSON or parcels; they must be attached later through their
 * setters. Parceling and clone carry only the units and the four strings, so a copy starts with no
 * season, series or trailer attached.
 */
package com.vallenex.android.backoffice.vod;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.backoffice.CreditsFactory;
import com.vallenex.android.backoffice.GenreFactory;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.interfaces.CreditsUnit;
import com.vallenex.android.interfaces.Episodic;
import com.vallenex.android.interfaces.EpisodicUnit;
import com.vallenex.android.interfaces.GenreUnit;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableUnit;
import com.vallenex.android.interfaces.Purchasable;
import com.vallenex.android.interfaces.PurchasableUnit;
import com.vallenex.android.interfaces.VideoDetailsUnit;
import com.vallenex.android.interfaces.VodAsset;
import com.vallenex.android.interfaces.impl.EpisodicImpl;
import com.vallenex.android.interfaces.impl.PlayableImpl;
import com.vallenex.android.interfaces.impl.VideoDetailsImpl;

import org.json.JSONObject;

/**
 * A title of the on-demand catalogue (a movie, or an episode of a series), with its price,
 * playback, trailer and the season and series it belongs to.
 */
public class ItvVodAssetObject extends ItvCommonObject implements VodAsset, Episodic, Purchasable {

    /**
     * Each unit can be replaced through its setter; the getters return whatever was set last.
     */
    private VideoDetailsUnit mVideoDetails;
    private CreditsUnit mCredits;
    private GenreUnit mGenre;
    private PlayableUnit mPlayable;
    private EpisodicUnit mEpisodic;
    private PurchasableUnit mPurchasable;
    private final String seriesUri;
    private final String seasonUri;
    private final String seriesTitle;
    private final String trailerUri;
    /**
     * Set only through setSeason, setSeries and setTrailer. writeToParcel skips these three.
     */
    private ItvVodSeasonObject season;
    private ItvVodSeriesObject series;
    private ItvTrailerObject trailer;

    public ItvVodAssetObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        mVideoDetails = new VideoDetailsImpl(COMMON_MAPPER, parser, json);
        mCredits = CreditsFactory.newUnit(parser, json);
        mGenre = GenreFactory.newUnit(parser, json);
        mPlayable = new PlayableImpl(COMMON_MAPPER, parser, json);
        mEpisodic = new EpisodicImpl(COMMON_MAPPER, parser, json);
        // Price reads "price", "purchased", "rentTime", "dueDate" and "playableId" from the same
        // top-level JSON.
        mPurchasable = new Price(json);
        // optString gives an empty string, not null, when a key is missing. So hasTrailer is false
        // when "trailerUri" is absent.
        seriesUri = json.optString("seriesUri");
        seasonUri = json.optString("seasonUri");
        seriesTitle = json.optString("seriesTitle");
        trailerUri = json.optString("trailerUri");
    }

    protected ItvVodAssetObject(Parcel in) {
        super(in);
        // Reads in exactly the order writeToParcel writes. Reordering either side shifts every
        // later field.
        mVideoDetails = in.readParcelable(VideoDetailsImpl.class.getClassLoader());
        mCredits = in.readParcelable(CreditsFactory.class.getClassLoader());
        mGenre = in.readParcelable(GenreUnit.class.getClassLoader());
        mPlayable = in.readParcelable(PlayableImpl.class.getClassLoader());
        mEpisodic = in.readParcelable(EpisodicImpl.class.getClassLoader());
        mPurchasable = in.readParcelable(Price.class.getClassLoader());
        seriesUri = in.readString();
        seasonUri = in.readString();
        seriesTitle = in.readString();
        trailerUri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mVideoDetails, flags);
        dest.writeParcelable(mCredits, flags);
        dest.writeParcelable(mGenre, flags);
        dest.writeParcelable(mPlayable, flags);
        dest.writeParcelable(mEpisodic, flags);
        dest.writeParcelable(mPurchasable, flags);
        dest.writeString(seriesUri);
        dest.writeString(seasonUri);
        dest.writeString(seriesTitle);
        dest.writeString(trailerUri);
    }

    /**
     * Price data: "price" (0 = free), "purchased", "rentTime" (hours) and "dueDate".
     */
    static class Price implements PurchasableUnit {
        private final double price;
        private final boolean purchased;
        private final int rentTime;
        private final long dueDate;
        private final String playableId;

        Price(JSONObject json) {
            // A missing price defaults to 0, which isFree counts as free.
            price = json.optDouble("price", 0);
            purchased = json.optBoolean("purchased", false);
            rentTime = json.optInt("rentTime", 0);
            dueDate = json.optLong("dueDate", 0);
            playableId = json.optString("playableId");
        }

        Price(Parcel in) {
            price = in.readDouble();
            // Booleans are parceled as one byte, 1 or 0, to match writeToParcel.
            purchased = in.readByte() != 0;
            rentTime = in.readInt();
            dueDate = in.readLong();
            playableId = in.readString();
        }

        @Override
        public double getPrice() {
            return price;
        }

        @Override
        public boolean isFree() {
            // Anything at or below 0 is free. For example, 0 and -1 are free, and 2.99 is not.
            return price <= 0;
        }

        @Override
        public boolean isPurchased() {
            return purchased;
        }

        @Override
        public int getRentTime() {
            return rentTime;
        }

        @Override
        public long getDueDate() {
            return dueDate;
        }

        @Override
        public String getPlayableId() {
            return playableId;
        }

        public static final Creator<Price> CREATOR = new Creator<Price>() {
            @Override
            public Price createFromParcel(Parcel in) {
                return new Price(in);
            }

            @Override
            public Price[] newArray(int size) {
                return new Price[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the Price(Parcel) constructor: price, purchased flag, rentTime,
            // dueDate, playableId.
            dest.writeDouble(price);
            dest.writeByte((byte) (purchased ? 1 : 0));
            dest.writeInt(rentTime);
            dest.writeLong(dueDate);
            dest.writeString(playableId);
        }
    }

    @Override
    public ImageUsage getDefaultImageUsage() {
        return ImageUsage.DETAILS;
    }

    @Override
    public VideoDetailsUnit getVideoDetailsUnit() {
        return mVideoDetails;
    }

    @Override
    public void setVideoDetailsUnit(VideoDetailsUnit videoDetails) {
        mVideoDetails = videoDetails;
    }

    @Override
    public CreditsUnit getCreditsUnit() {
        return mCredits;
    }

    @Override
    public void setCreditsUnit(CreditsUnit creditsUnit) {
        mCredits = creditsUnit;
    }

    @Override
    public GenreUnit getGenreUnit() {
        return mGenre;
    }

    @Override
    public void setGenreUnit(GenreUnit genreUnit) {
        mGenre = genreUnit;
    }

    @Override
    public PlayableUnit getPlayableUnit() {
        return mPlayable;
    }

    @Override
    public void setPlayableUnit(PlayableUnit playableUnit) {
        mPlayable = playableUnit;
    }

    @Override
    public EpisodicUnit getEpisodicUnit() {
        return mEpisodic;
    }

    @Override
    public void setEpisodicUnit(EpisodicUnit episodicUnit) {
        mEpisodic = episodicUnit;
    }

    @Override
    public PurchasableUnit getPurchasableUnit() {
        return mPurchasable;
    }

    @Override
    public void setPurchasableUnit(PurchasableUnit purchasableUnit) {
        mPurchasable = purchasableUnit;
    }

    /**
     * The playable id of the playback unit.
     */
    @Override
    public String getPlayableId() {
        // Taken from the playback unit, not from the "playableId" that Price reads.
        return mPlayable.getPlayableId();
    }

    @Override
    public int getDuration() {
        // Taken from the video details, unlike the trailer, which asks its playback unit.
        return mVideoDetails.getDuration();
    }

    @Override
    public boolean isTechnicallyPlayable() {
        // Playable only when playback is not disabled and a default resource exists. Both checks
        // come from the inherited code.
        return !isPlaybackDisabled() && getDefaultPlayableResource() != null;
    }

    @Override
    public String getSeriesTitle() {
        return seriesTitle;
    }

    @Override
    public String getSeriesUri() {
        return seriesUri;
    }

    public String getSeasonUri() {
        return seasonUri;
    }

    public boolean hasTrailer() {
        // Both null and the empty string from a missing key count as no trailer.
        return trailerUri != null && !trailerUri.isEmpty();
    }

    @Override
    public String getTrailer() {
        return trailerUri;
    }

    public String getTrailerUri() {
        return trailerUri;
    }

    @Override
    public Playable getTrailerPlayable() {
        // Null until setTrailer is called, for example by VodCategoriesManager.getTrailerObject.
        return trailer;
    }

    public void setTrailer(ItvTrailerObject trailer) {
        this.trailer = trailer;
    }

    public ItvVodSeasonObject getSeason() {
        return season;
    }

    public void setSeason(ItvVodSeasonObject season) {
        this.season = season;
    }

    public ItvVodSeriesObject getSeries() {
        return series;
    }

    public void setSeries(ItvVodSeriesObject series) {
        this.series = series;
    }

    @Override
    public Playable clone() {
        // Copies only what writeToParcel writes, so the clone has no season, series or trailer
        // attached.
        Parcel parcel = Parcel.obtain();
        try {
            // Writing happens inside try here, so the parcel is recycled even if writing throws.
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new ItvVodAssetObject(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public static final Creator<ItvVodAssetObject> CREATOR = new Creator<ItvVodAssetObject>() {
        @Override
        public ItvVodAssetObject createFromParcel(Parcel in) {
            return new ItvVodAssetObject(in);
        }

        @Override
        public ItvVodAssetObject[] newArray(int size) {
            return new ItvVodAssetObject[size];
        }
    };
}

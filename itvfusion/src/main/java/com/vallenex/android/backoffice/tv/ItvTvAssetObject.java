/*
 * Extends a parsed program with its title details: six units (asset, video details, credits,
 * genre, episodic, playable) are built from the same JSON, credits and genre through their
 * factories. Several getters merge the program unit with the video details unit: HD and CC are
 * true if either says so, and the year falls back to the program's when the details give none.
 * Duration comes from the program unit. Parcelling appends the six units after the program fields
 * in a fixed order, and clone copies the whole object through a parcel.
 */
package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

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
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.TvAsset;
import com.vallenex.android.interfaces.TvAssetUnit;
import com.vallenex.android.interfaces.VideoDetailsUnit;
import com.vallenex.android.interfaces.impl.EpisodicImpl;
import com.vallenex.android.interfaces.impl.PlayableImpl;
import com.vallenex.android.interfaces.impl.TvAssetImpl;
import com.vallenex.android.interfaces.impl.VideoDetailsImpl;

import org.json.JSONObject;

/**
 * A scheduled program with its details: the title it shows (episode, movie...), credits, genre,
 * and its playback for restart and catch-up.
 */
public class ItvTvAssetObject extends ItvProgramObject implements TvAsset, Episodic, Playable {

    private TvAssetUnit mTvAsset;
    private VideoDetailsUnit mVideoDetails;
    private CreditsUnit mCredits;
    private GenreUnit mGenre;
    private EpisodicUnit mEpisodic;
    private PlayableUnit mPlayable;

    public ItvTvAssetObject(ItvJSONParser<?> parser, JSONObject json) {
        this(parser, json, COMMON_MAPPER);
    }

    /**
     * The mapper reaches the base class and the four units built here by constructor; the credits
     * and genre factories receive only the parser and JSON.
     */
    public ItvTvAssetObject(ItvJSONParser<?> parser, JSONObject json, ResponseDataMapper mapper) {
        super(parser, json, mapper);
        mTvAsset = new TvAssetImpl(mapper, parser, json);
        mVideoDetails = new VideoDetailsImpl(mapper, parser, json);
        mCredits = CreditsFactory.newUnit(parser, json);
        mGenre = GenreFactory.newUnit(parser, json);
        mEpisodic = new EpisodicImpl(mapper, parser, json);
        mPlayable = new PlayableImpl(mapper, parser, json);
    }

    /**
     * Reads must mirror writeToParcel exactly: asset, video details, credits, genre, episodic,
     * playable, all after the program fields read by super.
     */
    protected ItvTvAssetObject(Parcel in) {
        super(in);
        mTvAsset = in.readParcelable(TvAssetImpl.class.getClassLoader());
        mVideoDetails = in.readParcelable(VideoDetailsImpl.class.getClassLoader());
        mCredits = in.readParcelable(CreditsFactory.class.getClassLoader());
        mGenre = in.readParcelable(GenreUnit.class.getClassLoader());
        mEpisodic = in.readParcelable(EpisodicImpl.class.getClassLoader());
        mPlayable = in.readParcelable(PlayableImpl.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mTvAsset, flags);
        dest.writeParcelable(mVideoDetails, flags);
        dest.writeParcelable(mCredits, flags);
        dest.writeParcelable(mGenre, flags);
        dest.writeParcelable(mEpisodic, flags);
        dest.writeParcelable(mPlayable, flags);
    }

    @Override
    public ImageUsage getDefaultImageUsage() {
        return ImageUsage.DETAILS;
    }

    @Override
    public TvAssetUnit getTvAssetUnit() {
        return mTvAsset;
    }

    @Override
    public void setTvAssetUnit(TvAssetUnit tvAssetUnit) {
        mTvAsset = tvAssetUnit;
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
    public EpisodicUnit getEpisodicUnit() {
        return mEpisodic;
    }

    @Override
    public void setEpisodicUnit(EpisodicUnit episodicUnit) {
        mEpisodic = episodicUnit;
    }

    @Override
    public PlayableUnit getPlayableUnit() {
        return mPlayable;
    }

    @Override
    public void setPlayableUnit(PlayableUnit playableUnit) {
        mPlayable = playableUnit;
    }

    /**
     * The schedule's duration.
     */
    @Override
    public int getDuration() {
        // Takes the schedule's duration from the program unit even though a playable unit is held;
        // mPlayable plays no part in this value.
        return getTvProgramUnit().getDuration();
    }

    @Override
    public boolean isHD() {
        // True when either the schedule entry or the title details flag HD; false only if both say
        // no.
        return getTvProgramUnit().isHD() || mVideoDetails.isHD();
    }

    @Override
    public boolean isCC() {
        return getTvProgramUnit().isCC() || mVideoDetails.isCC();
    }

    @Override
    public String getYear() {
        String year = mVideoDetails.getYear();
        // A null or empty details year falls back to the program's: null or "" gives the program
        // year, while "1999" is returned as is.
        return year == null || year.isEmpty() ? getTvProgramUnit().getYear() : year;
    }

    @Override
    public String getSeriesId() {
        return mTvAsset.getSeriesId();
    }

    @Override
    public boolean isCatchupEnabled() {
        // Evaluated against the current time on each call, so the answer can change between calls
        // for the same object.
        return isCatchupEnabled(System.currentTimeMillis());
    }

    @Override
    public Playable clone() {
        // writeParcelable records the runtime class name, so readParcelable rebuilds the same
        // subclass through its CREATOR; an ItvSourcedProgramObject clones to an
        // ItvSourcedProgramObject.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(this, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(getClass().getClassLoader());
        } finally {
            // Recycled in finally so the pooled parcel is returned even when reading fails.
            parcel.recycle();
        }
    }

    public static final Creator<ItvTvAssetObject> CREATOR = new Creator<ItvTvAssetObject>() {
        @Override
        public ItvTvAssetObject createFromParcel(Parcel in) {
            return new ItvTvAssetObject(in);
        }

        @Override
        public ItvTvAssetObject[] newArray(int size) {
            return new ItvTvAssetObject[size];
        }
    };
}

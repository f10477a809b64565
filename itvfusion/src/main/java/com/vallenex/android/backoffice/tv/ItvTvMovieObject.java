/*
 * Combines a movie's airings with its video details, credits and genre, all parsed from one JSON
 * object. The airings array is final, while the three detail units can be swapped through their
 * setters. Parcelling writes the base fields, then airings, video details, credits and genre, and
 * the Parcel constructor reads them back in that same order.
 */
package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.backoffice.CreditsFactory;
import com.vallenex.android.backoffice.GenreFactory;
import com.vallenex.android.interfaces.CreditsUnit;
import com.vallenex.android.interfaces.GenreUnit;
import com.vallenex.android.interfaces.MultipleSources;
import com.vallenex.android.interfaces.VideoDetails;
import com.vallenex.android.interfaces.VideoDetailsUnit;
import com.vallenex.android.interfaces.impl.VideoDetailsImpl;

import org.json.JSONObject;

/**
 * A movie airing on TV (a program's metadata), with its video details and its airings.
 */
public class ItvTvMovieObject extends ItvCommonObject implements MultipleSources, VideoDetails {

    private final ItvSourcedProgramObject[] sources;
    private VideoDetailsUnit mVideoDetails;
    private CreditsUnit mCredits;
    private GenreUnit mGenre;

    public ItvTvMovieObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        // Airings come from the same JSON as the detail units below.
        sources = Sources.parse(json);
        // Always uses COMMON_MAPPER; this class offers no constructor that takes another mapper.
        mVideoDetails = new VideoDetailsImpl(COMMON_MAPPER, parser, json);
        // Credits and genre units come from factories that take only the parser and JSON.
        mCredits = CreditsFactory.newUnit(parser, json);
        mGenre = GenreFactory.newUnit(parser, json);
    }

    /**
     * Read order must match writeToParcel: airings, video details, credits, genre.
     */
    protected ItvTvMovieObject(Parcel in) {
        super(in);
        sources = in.createTypedArray(ItvSourcedProgramObject.CREATOR);
        mVideoDetails = in.readParcelable(VideoDetailsImpl.class.getClassLoader());
        mCredits = in.readParcelable(CreditsFactory.class.getClassLoader());
        mGenre = in.readParcelable(GenreUnit.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(sources, flags);
        dest.writeParcelable(mVideoDetails, flags);
        dest.writeParcelable(mCredits, flags);
        dest.writeParcelable(mGenre, flags);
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
    public ItvSourcedProgramObject[] getSources() {
        // Returns the internal array, so callers share it with this object.
        return sources;
    }

    public static final Creator<ItvTvMovieObject> CREATOR = new Creator<ItvTvMovieObject>() {
        @Override
        public ItvTvMovieObject createFromParcel(Parcel in) {
            return new ItvTvMovieObject(in);
        }

        @Override
        public ItvTvMovieObject[] newArray(int size) {
            return new ItvTvMovieObject[size];
        }
    };
}

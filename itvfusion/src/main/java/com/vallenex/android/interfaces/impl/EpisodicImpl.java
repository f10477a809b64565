/*
 * Holds an episode's title, season number and episode number. An instance is built from given
 * values, copied from another unit, mapped from server JSON, or read back from a Parcel.
 * getSeasonEpisodeString formats the season and episode label through UIUtils. The episode number
 * is fixed once built, while the title and season can be changed later. Parcel reads and writes
 * use the same order: title, season, episode.
 */
package com.vallenex.android.interfaces.impl;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.EpisodicUnit;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.utils.UIUtils;

import org.json.JSONObject;

/**
 * Season number, episode number and episode title of an episode.
 */
public class EpisodicImpl implements EpisodicUnit {

    private String mEpisodeTitle;
    private int mSeasonNumber;
    /**
     * Final, so an episode cannot be renumbered after construction. Only the season can be moved
     * through setSeasonNumber.
     */
    private final int mEpisodeNumber;

    public EpisodicImpl(String episodeTitle, int seasonNumber, int episodeNumber) {
        mEpisodeTitle = episodeTitle;
        mSeasonNumber = seasonNumber;
        mEpisodeNumber = episodeNumber;
    }

    public EpisodicImpl(EpisodicUnit other) {
        // Copies the other unit's current values; later changes to either object stay separate.
        this(other.getEpisodeTitle(), other.getSeasonNumber(), other.getEpisodeNumber());
    }

    public EpisodicImpl(ResponseDataMapper dataMapper, ItvJSONParser<?> parser, JSONObject json) {
        // Missing data falls back to "" for the title and 0 for both numbers. A 0 is passed on to
        // formatting like any other number.
        mEpisodeTitle = dataMapper.valueFor(parser, json, EPISODE_TITLE, "");
        mSeasonNumber = dataMapper.valueFor(parser, json, SEASON_NUMBER, 0);
        mEpisodeNumber = dataMapper.valueFor(parser, json, EPISODE_NUMBER, 0);
    }

    protected EpisodicImpl(Parcel in) {
        mEpisodeTitle = in.readString();
        mSeasonNumber = in.readInt();
        // Must match writeToParcel: one string, then season, then episode.
        mEpisodeNumber = in.readInt();
    }

    @Override
    public String getSeasonEpisodeString(Context context) {
        // Formatting, including how 0 values appear, is left to UIUtils. The context is passed
        // through for it.
        return UIUtils.getSeasonEpisodeString(context, mSeasonNumber, mEpisodeNumber);
    }

    @Override
    public String getEpisodeTitle() {
        return mEpisodeTitle;
    }

    @Override
    public void setEpisodeTitle(String episodeTitle) {
        mEpisodeTitle = episodeTitle;
    }

    @Override
    public int getEpisodeNumber() {
        return mEpisodeNumber;
    }

    @Override
    public int getSeasonNumber() {
        return mSeasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        // Changes only the season; the episode number stays as built.
        mSeasonNumber = seasonNumber;
    }

    public static final Parcelable.Creator<EpisodicImpl> CREATOR = new Parcelable.Creator<EpisodicImpl>() {
        @Override
        public EpisodicImpl createFromParcel(Parcel source) {
            return new EpisodicImpl(source);
        }

        @Override
        public EpisodicImpl[] newArray(int size) {
            return new EpisodicImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order breaks reading in the Parcel constructor, because the season and
        // episode ints would swap.
        dest.writeString(mEpisodeTitle);
        dest.writeInt(mSeasonNumber);
        dest.writeInt(mEpisodeNumber);
    }
}

/*
 * Holds one TV season read from JSON: its number, its episodes as parsed episode objects, and the
 * index of the episode to suggest. The episode list is filled once in the constructor and only
 * copied out by the getters. The pager gets all episodes as one page. The parcel constructor reads
 * the fields in the order writeToParcel writes them, after the superclass's own, so CREATOR can
 * rebuild the season.
 */
package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvList;
import com.vallenex.android.ItvParentObject;
import com.vallenex.android.PagerPromise;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.EpisodeItem;
import com.vallenex.android.interfaces.Seasoned;
import com.vallenex.android.interfaces.TvSeason;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A season of a TV show with its episodes (given in the details as "episodes").
 */
public class ItvTvSeasonObject extends ItvParentObject implements TvSeason, Seasoned {

    private final int seasonNumber;
    private final List<ItvTvEpisodeItemObject> episodes;
    private int suggestedEpisodeIdx;

    public ItvTvSeasonObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        // Uses "seasonNumber" if it is present, otherwise "number", and 0 when neither key exists.
        seasonNumber = json.optInt("seasonNumber", json.optInt("number"));
        episodes = new ItvList<ItvTvEpisodeItemObject>().parseFromJSONArray(json.optJSONArray("episodes"),
                ItvTvEpisodeItemObject.class, ItvList.NO_IGNORE_TYPES);
        // Stores the index as given. Clamping happens only when getSuggestedEpisode reads it.
        suggestedEpisodeIdx = json.optInt("suggestedEpisodeIndex", 0);
    }

    protected ItvTvSeasonObject(Parcel in) {
        super(in);
        seasonNumber = in.readInt();
        episodes = in.createTypedArrayList(ItvTvEpisodeItemObject.CREATOR);
        suggestedEpisodeIdx = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must match the read order in the parcel constructor: number, episodes, then index.
        dest.writeInt(seasonNumber);
        dest.writeTypedList(episodes);
        dest.writeInt(suggestedEpisodeIdx);
    }

    @Override
    public int getSeasonNumber() {
        return seasonNumber;
    }

    @Override
    public EpisodeItem[] getEpisodes() {
        // Returns a new array on each call, so changing the array leaves the season's list
        // untouched.
        return episodes.toArray(new EpisodeItem[0]);
    }

    @Override
    public List<CommonInfo> getEpisodeList() {
        // Copies the list, so callers can change the result freely.
        return new ArrayList<CommonInfo>(episodes);
    }

    @Override
    public int getSuggestedEpisodeIdx() {
        return suggestedEpisodeIdx;
    }

    public void setSuggestedEpisodeIdx(int index) {
        suggestedEpisodeIdx = index;
    }

    @Override
    public CommonInfo getSuggestedEpisode() {
        // Clamps the index into the list. With 5 episodes, index 9 gives min(4, 9) = 4, and index
        // -2 gives max(0, -2) = 0. An empty season gives null.
        return episodes.isEmpty() ? null : episodes.get(Math.max(0, Math.min(episodes.size() - 1, suggestedEpisodeIdx)));
    }

    /**
     * The episodes are part of the details, so the pager gives them as one page.
     */
    @Override
    protected PagerPromise.PageFactory<List<CommonInfo>> makePagerFactory() {
        return new PagerPromise.CategoryPageFactory(com.vallenex.android.ItvSession.getInstance(), this) {
            @Override
            public List<CommonInfo> getPage(int pageNumber, int pageSize, List<CommonInfo> content) {
                // Page 0 is the whole episode list. Any later page is an empty list, since all
                // episodes came with the details.
                return pageNumber == 0 ? getEpisodeList() : new ArrayList<CommonInfo>();
            }
        };
    }

    public static final Creator<ItvTvSeasonObject> CREATOR = new Creator<ItvTvSeasonObject>() {
        @Override
        public ItvTvSeasonObject createFromParcel(Parcel in) {
            return new ItvTvSeasonObject(in);
        }

        @Override
        public ItvTvSeasonObject[] newArray(int size) {
            return new ItvTvSeasonObject[size];
        }
    };
}

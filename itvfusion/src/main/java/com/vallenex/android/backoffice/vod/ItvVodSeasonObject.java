/*
 * A season of a catalogue series. Its own fields are only the season number and the suggested
 * episode index. The episodes are the content of the inherited paging promise, so getEpisodeList
 * sees only the pages loaded so far. Parceling writes these two ints after the superclass's
 * fields.
 */
package com.vallenex.android.backoffice.vod;

import android.os.Parcel;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvParentObject;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Seasoned;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A season of a catalogue series; its children (paged) are its episodes.
 */
public class ItvVodSeasonObject extends ItvParentObject implements Seasoned {

    private final int seasonNumber;
    private int suggestedEpisodeIdx;

    public ItvVodSeasonObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        // Uses "seasonNumber" if it is present, otherwise "number", and 0 when neither key exists.
        seasonNumber = json.optInt("seasonNumber", json.optInt("number"));
        suggestedEpisodeIdx = json.optInt("suggestedEpisodeIndex", 0);
    }

    protected ItvVodSeasonObject(Parcel in) {
        super(in);
        seasonNumber = in.readInt();
        suggestedEpisodeIdx = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(seasonNumber);
        dest.writeInt(suggestedEpisodeIdx);
    }

    @Override
    public int getSeasonNumber() {
        return seasonNumber;
    }

    public int getSuggestedEpisodeIdx() {
        // Returned as stored, with no clamping to the loaded episodes.
        return suggestedEpisodeIdx;
    }

    public void setSuggestedEpisodeIdx(int index) {
        suggestedEpisodeIdx = index;
    }

    /**
     * The episodes loaded so far (the content of the paging promise).
     */
    @SuppressWarnings("unchecked")
    public List<ItvVodAssetObject> getEpisodeList() {
        // Content is null until the promise holds data. Then the method returns a new empty list
        // that is not stored, so adding to it does not change the season.
        List<CommonInfo> content = getPagingPromise().getContent();
        // The cast through List<?> returns the promise's own list. An element that is not an
        // ItvVodAssetObject fails only when the caller reads it.
        return content != null ? (List<ItvVodAssetObject>) (List<?>) content : new ArrayList<ItvVodAssetObject>();
    }

    public static final Creator<ItvVodSeasonObject> CREATOR = new Creator<ItvVodSeasonObject>() {
        @Override
        public ItvVodSeasonObject createFromParcel(Parcel in) {
            return new ItvVodSeasonObject(in);
        }

        @Override
        public ItvVodSeasonObject[] newArray(int size) {
            return new ItvVodSeasonObject[size];
        }
    };
}

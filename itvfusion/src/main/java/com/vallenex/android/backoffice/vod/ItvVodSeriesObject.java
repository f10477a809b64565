/*
 * A catalogue series whose paged children are its seasons. It can be built from JSON, from a
 * parcel, or from just a uri as a VOD_SERIES object with an empty year and suggested index 0. The
 * suggested season index is stored as given, but it is read back clamped to the seasons loaded so
 * far.
 */
package com.vallenex.android.backoffice.vod;

import android.os.Parcel;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvParentObject;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A series of the catalogue; its children (paged) are its seasons.
 */
public class ItvVodSeriesObject extends ItvParentObject {

    /**
     * Starts empty, not null, so the uri-only constructor also gives an empty year.
     */
    private String releasedYear = "";
    private int suggestedSeasonIdx;

    public ItvVodSeriesObject(String uri) {
        super(ItvObjectType.VOD_SERIES);
        setUri(uri);
    }

    public ItvVodSeriesObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        // optString gives an empty string when "year" is missing.
        releasedYear = json.optString("year");
        suggestedSeasonIdx = json.optInt("suggestedSeasonIndex", 0);
    }

    protected ItvVodSeriesObject(Parcel in) {
        super(in);
        releasedYear = in.readString();
        suggestedSeasonIdx = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(releasedYear);
        dest.writeInt(suggestedSeasonIdx);
    }

    public String getReleasedYear() {
        return releasedYear;
    }

    /**
     * The seasons loaded so far (the content of the paging promise).
     */
    @SuppressWarnings("unchecked")
    public List<ItvVodSeasonObject> getSeasonsList() {
        List<CommonInfo> content = getPagingPromise().getContent();
        // Null content gives a fresh empty list that is not stored. Otherwise the method returns
        // the promise's own list, cast without checks.
        return content != null ? (List<ItvVodSeasonObject>) (List<?>) content : new ArrayList<ItvVodSeasonObject>();
    }

    /**
     * The index of the season to show first, kept inside the seasons loaded.
     */
    public int getSuggestedSeasonIdx() {
        // Counts only seasons loaded so far, so the result can change as more pages arrive. The
        // stored index itself never changes here.
        int size = getSeasonsList().size();
        // For example, with 3 seasons loaded, 7 gives min(2, 7) = 2 and -1 gives 0. With none
        // loaded, the result is 0.
        return size == 0 ? 0 : Math.max(0, Math.min(size - 1, suggestedSeasonIdx));
    }

    public void setSuggestedSeasonIdx(int index) {
        suggestedSeasonIdx = index;
    }

    public static final Creator<ItvVodSeriesObject> CREATOR = new Creator<ItvVodSeriesObject>() {
        @Override
        public ItvVodSeriesObject createFromParcel(Parcel in) {
            return new ItvVodSeriesObject(in);
        }

        @Override
        public ItvVodSeriesObject[] newArray(int size) {
            return new ItvVodSeriesObject[size];
        }
    };
}

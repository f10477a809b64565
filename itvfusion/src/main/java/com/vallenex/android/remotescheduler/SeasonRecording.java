/*
 * Models a recorded season as a recording that also holds a list of episode recordings, built
 * either from JSON through a response mapper or from a Parcel. Both construction paths fill the
 * list and then link each child back to this season, which also copies the season number into each
 * child's episodic unit. Images set on the season, directly or through new common info, are pushed
 * down to every child. A suggested-episode index picks one child, clamped into the list's range.
 */
package com.vallenex.android.remotescheduler;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvList;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfoUnit;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.impl.TvRecordingImpl;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeasonRecording extends SingleRecording {

    private static final String TAG = "SeasonRecording";

    /**
     * Internal mapper key that the nested mapper binds to the JSON field "recordings"; when the
     * field is absent the mapper returns its default array instead.
     */
    private static String RECORDINGS = "SeasonRecording.recordings";

    private int mSuggestedEpisodeIdx;
    private List<SingleRecording> recordings;

    private static final ResponseDataMapper RESP_MAPPER = new SeasonRecordingResponseMapper();

    public static final Parcelable.Creator<SeasonRecording> CREATOR = new Parcelable.Creator<SeasonRecording>() {
        @Override
        public SeasonRecording createFromParcel(Parcel parcel) {
            return new SeasonRecording(parcel);
        }

        @Override
        public SeasonRecording[] newArray(int i) {
            return new SeasonRecording[i];
        }
    };

    public SeasonRecording(ItvJSONParser<?> parser, JSONObject jsonObject) throws InstantiationException {
        this(parser, jsonObject, RESP_MAPPER);
    }

    public SeasonRecording(ItvJSONParser<?> parser, JSONObject jsonObject, ResponseDataMapper respMapper) throws InstantiationException {
        super(parser, jsonObject, ItvObjectType.SEASON_RECORDING, respMapper);

        JSONArray jsonRecordings = respMapper.valueFor(parser, jsonObject, RECORDINGS,
                ResponseDataMapper.DEFAULT_JSON_ARRAY);

        recordings = new ItvList<SingleRecording>().parseFromJSONArray(jsonRecordings, SingleRecording.class);
        setParentSeasonToChildren();
    }

    SeasonRecording(Parcel parcel) {
        super(parcel);
        // Children are read after the parent state, in the same order writeToParcel writes them,
        // so super(parcel) must run first.
        recordings = parcel.createTypedArrayList(SingleRecording.CREATOR);
        setParentSeasonToChildren();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeTypedList(recordings);
    }

    public List<SingleRecording> getRecordings() {
        return recordings;
    }

    /**
     * Requires mTvRecording to be a TvRecordingImpl; any other implementation makes the cast throw
     * ClassCastException.
     */
    public void setSeriesId(String seriesId) {
        TvRecordingImpl recording = (TvRecordingImpl) this.mTvRecording;
        recording.setSeriesId(seriesId);
    }

    public void setSuggestedEpisodeIdx(int suggestedEpisodeIdx) {
        mSuggestedEpisodeIdx = suggestedEpisodeIdx;
    }

    public int getSuggestedEpisodeIdx() {
        return mSuggestedEpisodeIdx;
    }

    public SingleRecording getSuggestedEpisode() {
        // Clamps the index into 0..size-1: with 3 episodes, index 5 gives min(2,5)=2 and index -1
        // gives max(0,-1)=0. An empty list still yields index 0, so get throws.
        return recordings.get(Math.max(0, Math.min(recordings.size() - 1, mSuggestedEpisodeIdx)));
    }

    @Override
    public void setImages(List<ItvCommonObject.Image> images) {
        super.setImages(images);

        // propagate images from parent, if applicable
        for (SingleRecording recording : this.recordings) {
            recording.setImages(images);
        }

    }

    @Override
    public void setCommonInfo(CommonInfoUnit commonInfo) {
        super.setCommonInfo(commonInfo);
        // Re-applies the images the season now holds so the setImages override pushes them to
        // every child.
        List<ItvCommonObject.Image> images = getImages();
        setImages(images);
    }

    private void setParentSeasonToChildren() {
        for(SingleRecording recording: recordings) {
            recording.setParentSeason(this);
        }
    }

    protected static class SeasonRecordingResponseMapper extends SingleRecordingResponseMapper {
        @Override
        public void initResponseMap(HashMap<String, String[]> rm) {
            super.initResponseMap(rm);
            rm.put(RECORDINGS, new String[] { "recordings" });
        }
    }
}

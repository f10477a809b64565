/*
 * Models one recording that can belong to a season, read from JSON through a response mapper that
 * binds recording, episode and timing keys, or from a Parcel. After the mapper-driven parent
 * construction, the status is reread from the raw JSON under either of two keys. A parent season
 * link sets the episode's season number, the start time falls back to the scheduled start, and the
 * details promise is created once and then reused.
 */
package com.vallenex.android.remotescheduler;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ManagerHolder;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.constants.ScheduleStatus;
import com.vallenex.android.interfaces.DetailsPromised;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.VideoDetails;
import com.vallenex.android.interfaces.impl.EpisodicImpl;
import com.vallenex.android.utils.async.Promise;

import java.util.HashMap;

import org.json.JSONObject;

public class SingleRecording extends RecAsset implements DetailsPromised {

    private static final ResponseDataMapper RESP_MAPPER = new SingleRecordingResponseMapper();

    public static final Parcelable.Creator<SingleRecording> CREATOR = new Parcelable.Creator<SingleRecording>() {
        @Override
        public SingleRecording createFromParcel(Parcel parcel) {
            return new SingleRecording(parcel);
        }

        @Override
        public SingleRecording[] newArray(int i) {
            return new SingleRecording[i];
        }
    };

    /**
     * Back-reference set by the owning SeasonRecording through setParentSeason; stays null for a
     * recording that no season has claimed.
     */
    private SeasonRecording parentSeason;

    SingleRecording(Parcel parcel) {
        super(parcel);
    }

    public SingleRecording(ItvJSONParser<?> parser, JSONObject jsonObject) throws InstantiationException {
        this(parser, jsonObject, ItvObjectType.SINGLE_RECORDING, RESP_MAPPER);
    }

    public SingleRecording(ItvJSONParser<?> parser, JSONObject jsonObject,
            ItvObjectType objType, ResponseDataMapper respMapper) throws InstantiationException {
        super(parser, jsonObject, objType, respMapper);

        // the status may come under either key
        String scheduleStatus = jsonObject.optString("recordingStatus");
        // optString returns an empty string for a missing key, so JSON carrying only "status"
        // falls through to the second lookup; if both are empty the status set by the parent
        // constructor is kept.
        if (TextUtils.isEmpty(scheduleStatus))
            scheduleStatus = jsonObject.optString("status");
        if (!TextUtils.isEmpty(scheduleStatus)) {
            setStatus(ScheduleStatus.parse(scheduleStatus));
        }
    }

    public void setParentSeason(SeasonRecording season) {
        parentSeason = season;
        // The cast requires the episodic unit to be an EpisodicImpl; passing null clears the link
        // but leaves the season number as it was.
        if (season != null)
            ((EpisodicImpl)getEpisodicUnit()).setSeasonNumber(season.getSeasonNumber());
    }

    public SeasonRecording getParentSeason() {
        return parentSeason;
    }

    public String getUri() {
        return mCommonInfo.getUri();
    }

    public void setUri(String uri) {
        mCommonInfo.setUri(uri);
    }

    public ItvObjectType getType() {
        return getParentallyRestrictedUnit().getType();
    }

    public long getStartDateTime() {
        // A recorded start of 0 or less counts as unset: for example, a value of 0 returns the
        // scheduled start time instead.
        if(super.getStartDateTime() > 0)
            return super.getStartDateTime();
        else
            return getScheduleStartDateTime();
    }

    public Promise<VideoDetails> getDetailsPromise(ManagerHolder manager) {
        // Only the first call's manager is used; later calls return the cached promise even when
        // given a different manager.
        if(detailsPromise == null)
            detailsPromise = manager.edge.createPresentDetailsPromise(this);
        return detailsPromise;
    }

    protected static class SingleRecordingResponseMapper extends RecAsset.RecAssetResponseMapper {
        @Override
        public void initResponseMap(HashMap<String, String[]> rm) {
            super.initResponseMap(rm);
            // TvRecordingUnit overrides
            rm.put("TvRecordingUnit.status", new String[] { "recordingStatus" });
            rm.put("CommonInfoUnit.uri", new String[] { "uri" });
            rm.put("CommonInfoUnit.images", new String[] { "images", "image" });
            rm.put("Episodic.episode_title", new String[] { "episodeTitle" });
            rm.put("Episodic.episode_number", new String[] { "episodeNumber" });
            rm.put("Episodic.season_number", new String[] { "seasonNumber" });
            rm.put("TvRecordingUnit.start_date_time", new String[] { "recordedStartDateTime" });
            rm.put("TvRecordingUnit.schedule_start_date_time", new String[] { "startTime" });
            rm.put("TvRecordingUnit.srs_task_id", new String[] { "taskId" });
            
            // no transformation for these timestamps
            setTransformation("TvRecordingUnit.start_date_time", null);
            setTransformation("TvRecordingUnit.schedule_start_date_time", null);
            setTransformation("TvProgramUnit.start_date_time", null);

        }
    }

    /**
     * Cached by getDetailsPromise; null until details are first requested.
     */
    private Promise<VideoDetails> detailsPromise;
}

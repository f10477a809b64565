/*
 * Holds one entry of a schedule browse response: series, program and channel ids, start and end
 * times, and the status of the first recorded asset if there is one. Field values come from JSON
 * through a ResponseDataMapper whose key table ScheduleBrowseDataMapper extends. The same fields
 * travel through a Parcel in a fixed order. Details are attached later through setDetails and are
 * read from neither JSON nor the parcel.
 */
package com.vallenex.android.remotescheduler;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.constants.ScheduleStatus;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.TimedUnit;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleBrowse extends ItvCommonObject implements TimedUnit {

	public static final Parcelable.Creator<ScheduleBrowse> CREATOR = new Parcelable.Creator<ScheduleBrowse>() {

		public ScheduleBrowse createFromParcel(Parcel in) {
			return new ScheduleBrowse(in);
		}

		public ScheduleBrowse[] newArray(int size) {
			return new ScheduleBrowse[size];
		}

	};

	private static final ResponseDataMapper RESP_MAPPER = new ScheduleBrowseDataMapper();

	/**
	 * Adds the browse-specific keys on top of the common map, so callers using this mapper resolve
	 * both sets of keys.
	 */
	protected static class ScheduleBrowseDataMapper extends ItvCommonObject.CommonResponseDataMapper {

		@Override
		public void initResponseMap(HashMap<String, String[]> map) {
			super.initResponseMap(map);

			map.put("TvRecordingUnit.series_id", new String[] { "seriesId" });
			map.put("TvAssetUnit.metadata_id", new String[] { "programId" });
			map.put("TvProgramUnit.channel_id", new String[] { "channelId" });
			map.put("TvProgramUnit.start_date_time", new String[] { "startDateTime" });
			map.put("TvProgramUnit.end_date_time", new String[] { "endDateTime" });
		}

	}

	private String seriesId;
	private String programId;
	private String channelId;
	private long startDateTime;
	private long endDateTime;
	private CommonInfo details;

	private ScheduleStatus recordingStatus;
	private String recordingTaskId;
	private long recordedStartDateTime;

	/**
	 * Reads the fields in the same order writeToParcel writes them, after the superclass data; the
	 * status is restored from its ordinal.
	 */
	protected ScheduleBrowse(Parcel in) {
		super(in);
		
		seriesId = in.readString();
		programId = in.readString();
		channelId = in.readString();
		
		startDateTime = in.readLong();
		endDateTime = in.readLong();

		recordingStatus = ScheduleStatus.values()[in.readInt()];
		recordingTaskId = in.readString();
		recordedStartDateTime = in.readLong();
	}

	public ScheduleBrowse(ItvJSONParser<?> parser, JSONObject json) throws JSONException {
		this(parser, json, RESP_MAPPER);
	}

	/**
	 * Each mapped field falls back to an empty string or 0 when it is absent. Passing a different
	 * mapper changes which JSON fields supply these values.
	 */
	public ScheduleBrowse(ItvJSONParser<?> parser, JSONObject json, ResponseDataMapper mapper) throws JSONException {
		super(parser, json, mapper);

		seriesId = mapper.valueFor(parser, json, "TvRecordingUnit.series_id", "");
		programId = mapper.valueFor(parser, json, "TvAssetUnit.metadata_id", "");
		channelId = mapper.valueFor(parser, json, "TvProgramUnit.channel_id", "");
	
		startDateTime = mapper.valueFor(parser, json, "TvProgramUnit.start_date_time", 0L);
		endDateTime = mapper.valueFor(parser, json, "TvProgramUnit.end_date_time", 0L);
		
		// Only the first recorded asset is used. A missing status, taskId or
		// recordedStartDateTime throws JSONException.
		JSONArray status = json.optJSONArray("recordedAssets");
		if (status != null && status.length() > 0) {
			JSONObject recording = status.getJSONObject(0);
			recordingStatus = ScheduleStatus.parse(recording.getString("status"));
			recordingTaskId = recording.getString("taskId");
			recordedStartDateTime = recording.getLong("recordedStartDateTime");
		} else {
			recordingStatus = ScheduleStatus.INVALID;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeString(seriesId);
		dest.writeString(programId);
		dest.writeString(channelId);
		
		dest.writeLong(startDateTime);
		dest.writeLong(endDateTime);

		// Stores the enum ordinal, so ScheduleStatus must have the same constant order on the
		// writing and reading sides.
		dest.writeInt(recordingStatus.ordinal());
		dest.writeString(recordingTaskId);
		dest.writeLong(recordedStartDateTime);
	}
	
	public String getSeriesId() {
		return seriesId;
	}

	public String getProgramId() {
		return programId;
	}

	public String getChannelId() {
		return channelId;
	}

	@Override
	public long getStartDateTime() {
		return startDateTime;
	}

	@Override
	public long getEndDateTime() {
		return endDateTime;
	}

	public CommonInfo getDetails() {
		return details;
	}

	public void setDetails(CommonInfo details) {
		this.details = details;
	}

	
	public ScheduleStatus getRecordingStatus() {
		return recordingStatus;
	}

	public String getRecordingTaskId() {
		return recordingTaskId;
	}

	public long getRecordedStartDateTime() {
		return recordedStartDateTime;
	}

	/**
	 * Divides the span between end and start by 1000 with integer division. An end 1800000 after
	 * the start gives 1800, and missing times both default to 0, which gives 0.
	 */
	@Override
	public int getDuration() {
		return (int) ((getEndDateTime() - getStartDateTime()) / 1000);
	}

}

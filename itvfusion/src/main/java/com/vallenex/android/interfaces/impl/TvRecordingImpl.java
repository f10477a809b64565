/*
 * Holds one recording, read from a mapped JSON response or restored from a parcel: its ids, URI,
 * status, enabled flag, timing and device. Most fields are fixed at construction, but the series
 * id, status, images and parent season can be set afterwards. writeToParcel and the Parcel
 * constructor form a pair that must keep the same field order. isValid and getEndDateTime derive
 * their answers from the stored id, status, start time and duration.
 */
package com.vallenex.android.interfaces.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.constants.ScheduleStatus;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.TvRecordingUnit;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording data read with the keys "TvRecordingUnit.*" (and "TvRecordingsUnit.*" for the ids).
 * Times are epoch milliseconds, the duration is in seconds.
 */
public class TvRecordingImpl implements TvRecordingUnit {

    private final String mId;
    private final String mRecScheduleId;
    /**
     * Not final, because setSeriesId can replace it after parsing.
     */
    private String mSeriesId;
    private final String mRecordingUri;
    private final boolean mNetworkDVR;
    /**
     * Replaceable through setStatus, and writeToParcel writes it as its ordinal.
     */
    private ScheduleStatus mStatus;
    private final String mAdditionalStatusInfo;
    private final boolean mEnabled;
    private final long mStartDateTime;
    private final int mDuration;
    private final long mScheduleStartDateTime;
    private final String mDeviceId;
    private final String mDeviceName;
    private final String mUuid;
    /**
     * The images and parent season are not read from JSON or written to the parcel. They come only
     * from their setters, so a restored copy has an empty list and a null parent season.
     */
    private List<ItvCommonObject.Image> mImages = new ArrayList<>();
    private Object mParentSeason;

    public TvRecordingImpl(ResponseDataMapper dataMapper, ItvJSONParser<?> parser, JSONObject json) {
        // Both ids are read under the TvRecordingsUnit keys and passed through String.valueOf, so
        // a value the mapper returns as a number is stored as its decimal text.
        mId = String.valueOf(dataMapper.valueFor(parser, json, "TvRecordingsUnit.id", ""));
        mRecScheduleId = String.valueOf(dataMapper.valueFor(parser, json, "TvRecordingsUnit.rec_schedule_id", ""));
        mSeriesId = dataMapper.valueFor(parser, json, "TvRecordingUnit.series_id", "");
        mRecordingUri = dataMapper.valueFor(parser, json, "TvRecordingUnit.uri", "");
        // The default passed for network DVR is true, unlike the false-leaning defaults of other
        // flags in this package.
        mNetworkDVR = dataMapper.valueFor(parser, json, "TvRecordingUnit.network_dvr", true);
        // The status is fetched as an Object. A ScheduleStatus is kept as it is, and anything else
        // is turned into text and given to ScheduleStatus.parse.
        Object status = dataMapper.valueFor(parser, json, "TvRecordingUnit.status", (Object) "");
        mStatus = status instanceof ScheduleStatus ? (ScheduleStatus) status : ScheduleStatus.parse(String.valueOf(status));
        mAdditionalStatusInfo = dataMapper.valueFor(parser, json, "TvRecordingUnit.series_info", "");
        Object enabled = dataMapper.valueFor(parser, json, "TvRecordingUnit.enabled_state", (Object) "");
        // The recording is enabled unless the state equals TASK_DISABLED, the text "IDLE.ATRISK"
        // or Boolean.FALSE. The default "" and any other value give true.
        mEnabled = !(ScheduleStatus.TASK_DISABLED.equals(enabled) || "IDLE.ATRISK".equals(enabled) || Boolean.FALSE.equals(enabled));
        mStartDateTime = dataMapper.valueFor(parser, json, "TvRecordingUnit.start_date_time", 0L);
        mDuration = dataMapper.valueFor(parser, json, "TvRecordingUnit.duration", 0);
        mScheduleStartDateTime = dataMapper.valueFor(parser, json, "TvRecordingUnit.schedule_start_date_time", 0L);
        mDeviceId = dataMapper.valueFor(parser, json, "TvRecordingUnit.device_id", "");
        mDeviceName = dataMapper.valueFor(parser, json, "TvRecordingUnit.device_name", "");
        mUuid = dataMapper.valueFor(parser, json, "TvRecordingUnit.uuid", "");
    }

    /**
     * Must read in the same order and types as writeToParcel: strings, one byte per boolean, the
     * status ordinal looked up in ScheduleStatus.values(), then the two longs and the int of the
     * timing.
     */
    protected TvRecordingImpl(Parcel in) {
        mId = in.readString();
        mRecScheduleId = in.readString();
        mSeriesId = in.readString();
        mRecordingUri = in.readString();
        mNetworkDVR = in.readByte() != 0;
        mStatus = ScheduleStatus.values()[in.readInt()];
        mAdditionalStatusInfo = in.readString();
        mEnabled = in.readByte() != 0;
        mStartDateTime = in.readLong();
        mDuration = in.readInt();
        mScheduleStartDateTime = in.readLong();
        mDeviceId = in.readString();
        mDeviceName = in.readString();
        mUuid = in.readString();
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getRecScheduleId() {
        return mRecScheduleId;
    }

    @Override
    public String getSeriesId() {
        return mSeriesId;
    }

    public void setSeriesId(String seriesId) {
        mSeriesId = seriesId;
    }

    @Override
    public String getRecordingUri() {
        return mRecordingUri;
    }

    @Override
    public boolean isNetworkDVR() {
        return mNetworkDVR;
    }

    @Override
    public ScheduleStatus getStatus() {
        return mStatus;
    }

    public void setStatus(ScheduleStatus status) {
        mStatus = status;
    }

    @Override
    public String getAdditionalStatusInfo() {
        return mAdditionalStatusInfo;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public long getStartDateTime() {
        return mStartDateTime;
    }

    @Override
    public long getEndDateTime() {
        // Converts seconds to milliseconds in long arithmetic, so a large duration cannot overflow
        // int. For example, start 1,000,000 and duration 3,600 give 1,000,000 + 3,600,000 =
        // 4,600,000.
        return mStartDateTime + mDuration * 1000L;
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public long getScheduleStartDateTime() {
        return mScheduleStartDateTime;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public String getDeviceName() {
        return mDeviceName;
    }

    @Override
    public String getUuid() {
        return mUuid;
    }

    /**
     * A task needs an id; an asset needs an id and a status that is not INVALID.
     */
    @Override
    public boolean isValid(Type type) {
        // A null or empty id fails for every type, before the status is checked.
        if (mId == null || mId.isEmpty()) {
            return false;
        }
        // For example, an entry with status INVALID passes as a TASK but fails for any other type.
        return type == Type.TASK || mStatus != ScheduleStatus.INVALID;
    }

    public List<ItvCommonObject.Image> getImages() {
        return mImages;
    }

    public void setImages(List<ItvCommonObject.Image> images) {
        // Null is replaced with a new empty list, so getImages never returns null.
        mImages = images != null ? images : new ArrayList<ItvCommonObject.Image>();
    }

    public Object getParentSeason() {
        return mParentSeason;
    }

    public void setParentSeason(Object parentSeason) {
        mParentSeason = parentSeason;
    }

    public static final Parcelable.Creator<TvRecordingImpl> CREATOR = new Parcelable.Creator<TvRecordingImpl>() {
        @Override
        public TvRecordingImpl createFromParcel(Parcel source) {
            return new TvRecordingImpl(source);
        }

        @Override
        public TvRecordingImpl[] newArray(int size) {
            return new TvRecordingImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0, and the status as its ordinal, so the order
        // of the ScheduleStatus constants must match between writer and reader.
        dest.writeString(mId);
        dest.writeString(mRecScheduleId);
        dest.writeString(mSeriesId);
        dest.writeString(mRecordingUri);
        dest.writeByte((byte) (mNetworkDVR ? 1 : 0));
        dest.writeInt(mStatus.ordinal());
        dest.writeString(mAdditionalStatusInfo);
        dest.writeByte((byte) (mEnabled ? 1 : 0));
        dest.writeLong(mStartDateTime);
        dest.writeInt(mDuration);
        dest.writeLong(mScheduleStartDateTime);
        dest.writeString(mDeviceId);
        dest.writeString(mDeviceName);
        dest.writeString(mUuid);
    }
}

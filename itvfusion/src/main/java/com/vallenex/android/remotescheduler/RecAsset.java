/*
 * Models a stored recording of the remote scheduler as a set of units: a recording unit for times,
 * status and device, plus program, episodic, asset, video-details, credits and genre units, all
 * read from one JSON object with one key mapper. The same units can be taken from another
 * recording, restored from a Parcel, or replaced by those of the schedule it recorded through
 * setSchedule. Most getters delegate: times go to the recording unit, HD, CC and year to the video
 * details, and the source type to the recording unit's network flag.
 */
package com.vallenex.android.remotescheduler;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.backoffice.CreditsFactory;
import com.vallenex.android.backoffice.GenreFactory;
import com.vallenex.android.constants.ExternalSourceType;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.constants.ScheduleStatus;
import com.vallenex.android.interfaces.CreditsUnit;
import com.vallenex.android.interfaces.Episodic;
import com.vallenex.android.interfaces.EpisodicUnit;
import com.vallenex.android.interfaces.Genre;
import com.vallenex.android.interfaces.GenreUnit;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.TvAsset;
import com.vallenex.android.interfaces.TvAssetUnit;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.interfaces.TvProgramUnit;
import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.interfaces.TvRecordingUnit;
import com.vallenex.android.interfaces.VideoDetailsUnit;
import com.vallenex.android.interfaces.impl.EpisodicImpl;
import com.vallenex.android.interfaces.impl.ParentallyRestrictedImpl;
import com.vallenex.android.interfaces.impl.TvAssetImpl;
import com.vallenex.android.interfaces.impl.TvProgramImpl;
import com.vallenex.android.interfaces.impl.TvRecordingImpl;
import com.vallenex.android.interfaces.impl.VideoDetailsImpl;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A recorded asset of the remote scheduler, with the program it recorded.
 */
public class RecAsset extends ItvCommonObject implements TvRecording {

    /**
     * The remote scheduler's names of the recording keys; times come as ISO 8601 texts.
     */
    public static class RecAssetResponseMapper extends ItvCommonObject.CommonResponseDataMapper {
        /**
         * Adds the recording keys on top of the common ones; each unit key maps to the JSON name
         * the server uses, and the three start times are read through ISO_8601 so they arrive as
         * epoch milliseconds.
         */
        @Override
        public void initResponseMap(HashMap<String, String[]> rm) {
            super.initResponseMap(rm);
            rm.put("TvRecordingsUnit.id", new String[]{"id"});
            rm.put("TvRecordingsUnit.rec_schedule_id", new String[]{"recordScheduleID"});
            rm.put("TvRecordingUnit.uri", new String[]{"uri"});
            rm.put("TvRecordingUnit.status", new String[]{"status"});
            rm.put("TvRecordingUnit.duration", new String[]{"duration"});
            rm.put("TvRecordingUnit.start_date_time", new String[]{"startDateTime"});
            rm.put("TvRecordingUnit.schedule_start_date_time", new String[]{"scheduledStartTime"});
            rm.put("TvRecordingUnit.device_id", new String[]{"deviceId"});
            rm.put("TvRecordingUnit.device_name", new String[]{"deviceName"});
            rm.put("TvRecordingUnit.network_dvr", new String[]{"networkDvr"});
            rm.put("TvRecordingUnit.srs_task_id", new String[]{"taskId"});
            rm.put("TvRecordingUnit.uuid", new String[]{"uuid"});
            rm.put("TvProgramUnit.channel_id", new String[]{"channelId"});
            rm.put("TvProgramUnit.start_date_time", new String[]{"programStartDateTime"});
            setTransformation("TvRecordingUnit.start_date_time", ISO_8601);
            setTransformation("TvRecordingUnit.schedule_start_date_time", ISO_8601);
            setTransformation("TvProgramUnit.start_date_time", ISO_8601);
        }
    }

    /**
     * An ISO 8601 UTC text (e.g. "2020-01-01T10:00:00Z") as epoch milliseconds, 0 when unreadable.
     */
    static final ResponseDataMapper.ValueTransformation<String, Long> ISO_8601 =
            new ResponseDataMapper.ValueTransformation<String, Long>("", 0L) {
                @Override
                public Long transform(String input) {
                    // Null or empty input yields the default, 0.
                    if (input == null || input.isEmpty()) {
                        return defaultValue;
                    }
                    // A new SimpleDateFormat per call, because the class is not thread-safe and
                    // this transformation is one static instance shared by every parse. The
                    // pattern reads the date and time up to the seconds as UTC; DateFormat.parse
                    // stops there, so a trailing "Z" is not read. Example: "2020-01-01T10:00:00Z"
                    // gives 1577872800000.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        return format.parse(input).getTime();
                    } catch (ParseException e) {
                        // Text that does not match the pattern from its start, such as
                        // "01/01/2020", ends here with 0.
                        return defaultValue;
                    }
                }
            };

    /**
     * One mapper for every RecAsset built from JSON with the short constructor.
     */
    private static final ResponseDataMapper RESP_MAPPER = new RecAssetResponseMapper();

    protected TvRecordingUnit mTvRecording;
    private TvProgramUnit mTvProgram;
    private EpisodicUnit mEpisodic;
    private TvAssetUnit mTvAsset;
    private VideoDetailsUnit mVideoDetails;
    private CreditsUnit mCredits;
    private GenreUnit mGenre;
    /**
     * Stays null until setSchedule is called or a copy or parcel carries a schedule.
     */
    private TvProgram mSchedule;

    /**
     * Reads a plain recording with the remote scheduler's key names.
     */
    public RecAsset(ItvJSONParser<?> parser, JSONObject json) throws InstantiationException {
        this(parser, json, ItvObjectType.RECORDING, RESP_MAPPER);
    }

    /**
     * Subclasses pass their own type and mapper; within this constructor the type only reaches the
     * parental restriction unit.
     */
    public RecAsset(ItvJSONParser<?> parser, JSONObject json, ItvObjectType type, ResponseDataMapper mapper)
            throws InstantiationException {
        // Runs before the units are built, so getImages below returns whatever the common part
        // holds after reading the JSON.
        super(parser, json, mapper);
        setParentallyRestrictedUnit(new ParentallyRestrictedImpl(type, mapper, parser, json));
        mTvRecording = new TvRecordingImpl(mapper, parser, json);
        mTvProgram = new TvProgramImpl(mapper, parser, json);
        mEpisodic = new EpisodicImpl(mapper, parser, json);
        mTvAsset = new TvAssetImpl(mapper, parser, json);
        mVideoDetails = new VideoDetailsImpl(mapper, parser, json);
        // Credits and genre units come from their factories instead of a direct constructor.
        mCredits = CreditsFactory.newUnit(parser, json);
        mGenre = GenreFactory.newUnit(parser, json);
        // Hands the asset's images to the recording unit; only the TvRecordingImpl type can take
        // them.
        if (mTvRecording instanceof TvRecordingImpl) {
            ((TvRecordingImpl) mTvRecording).setImages(getImages());
        }
    }

    /**
     * Builds a RecAsset out of any TvRecording by taking each of its units and its schedule.
     * Images come along only when the source is an ItvCommonObject, and then go through setImages,
     * which also passes them to the recording unit.
     */
    RecAsset(TvRecording other) {
        super(other.getType());
        setCommonInfo(other.getCommonInfoUnit());
        setParentallyRestrictedUnit(other.getParentallyRestrictedUnit());
        mTvRecording = other.getTvRecordingUnit();
        mTvProgram = other.getTvProgramUnit();
        mEpisodic = other.getEpisodicUnit();
        mTvAsset = other.getTvAssetUnit();
        mVideoDetails = other.getVideoDetailsUnit();
        mCredits = other.getCreditsUnit();
        mGenre = other.getGenreUnit();
        mSchedule = other.getSchedule();
        if (other instanceof ItvCommonObject) {
            setImages(((ItvCommonObject) other).getImages());
        }
    }

    /**
     * Reads the common part first, then the eight units in the exact order writeToParcel writes
     * them; any change to one order must be made in the other, or every later unit is read from
     * the wrong place.
     */
    protected RecAsset(Parcel in) {
        super(in);
        mTvRecording = in.readParcelable(TvRecordingImpl.class.getClassLoader());
        mTvProgram = in.readParcelable(TvProgramImpl.class.getClassLoader());
        mEpisodic = in.readParcelable(EpisodicImpl.class.getClassLoader());
        mTvAsset = in.readParcelable(TvAssetImpl.class.getClassLoader());
        mVideoDetails = in.readParcelable(VideoDetailsImpl.class.getClassLoader());
        mCredits = in.readParcelable(CreditsFactory.class.getClassLoader());
        mGenre = in.readParcelable(GenreUnit.class.getClassLoader());
        mSchedule = in.readParcelable(TvProgramImpl.class.getClassLoader());
    }

    /**
     * A null unit, such as a schedule never set, is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mTvRecording, flags);
        dest.writeParcelable(mTvProgram, flags);
        dest.writeParcelable(mEpisodic, flags);
        dest.writeParcelable(mTvAsset, flags);
        dest.writeParcelable(mVideoDetails, flags);
        dest.writeParcelable(mCredits, flags);
        dest.writeParcelable(mGenre, flags);
        dest.writeParcelable(mSchedule, flags);
    }

    /**
     * Has no effect when the recording unit is not a TvRecordingImpl.
     */
    public void setStatus(ScheduleStatus status) {
        if (mTvRecording instanceof TvRecordingImpl) {
            ((TvRecordingImpl) mTvRecording).setStatus(status);
        }
    }

    /**
     * Keeps the recording unit's images in step with the asset's; other unit types are left alone.
     */
    @Override
    public void setImages(List<ItvCommonObject.Image> images) {
        super.setImages(images);
        if (mTvRecording instanceof TvRecordingImpl) {
            ((TvRecordingImpl) mTvRecording).setImages(images);
        }
    }

    /**
     * When the recorded program started (the recording itself may start earlier).
     */
    public long getProgramStartTime() {
        // Uses the program unit's start when it is known and positive, else the recording's own
        // start. Example: program at 10:00 with the recording from 9:58 gives 10:00; with the
        // program start at 0 it gives 9:58.
        return mTvProgram != null && mTvProgram.getStartDateTime() > 0 ? mTvProgram.getStartDateTime() : getStartDateTime();
    }

    @Override
    public ImageUsage getDefaultImageUsage() {
        return ImageUsage.DETAILS;
    }

    @Override
    public ExternalSourceType getExternalSourceType() {
        // A network DVR recording reports NETWORK_RECORDING, any other LOCAL_RECORDING.
        return mTvRecording.isNetworkDVR() ? ExternalSourceType.NETWORK_RECORDING : ExternalSourceType.LOCAL_RECORDING;
    }

    @Override
    public TvRecordingUnit getTvRecordingUnit() {
        return mTvRecording;
    }

    @Override
    public void setTvRecordingUnit(TvRecordingUnit recordingUnit) {
        mTvRecording = recordingUnit;
    }

    @Override
    public TvProgramUnit getTvProgramUnit() {
        return mTvProgram;
    }

    @Override
    public void setTvProgramUnit(TvProgramUnit tvProgramUnit) {
        mTvProgram = tvProgramUnit;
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
    public boolean isTask() {
        // Always false: this type is a stored asset, not a recording task.
        return false;
    }

    @Override
    public TvProgram getSchedule() {
        return mSchedule;
    }

    /**
     * Takes the program data of the schedule it recorded; the recording keeps its own type.
     */
    @Override
    public void setSchedule(TvProgram schedule) {
        // The schedule must not be null. Common info, program unit and a new parental unit are
        // always replaced; the parental unit keeps the recording's type but takes the schedule's
        // rating and adult data.
        mSchedule = schedule;
        setCommonInfo(schedule.getCommonInfoUnit());
        setParentallyRestrictedUnit(new ParentallyRestrictedImpl(getType(), schedule.getRatingData(), schedule.getAdult()));
        setTvProgramUnit(schedule.getTvProgramUnit());
        // Episodic, credits, asset, video-details and genre units change only when the schedule
        // implements the matching interface; otherwise the recording's own units stay.
        if (schedule instanceof Episodic) {
            setEpisodicUnit(((Episodic) schedule).getEpisodicUnit());
        }
        if (schedule instanceof TvAsset) {
            TvAsset asset = (TvAsset) schedule;
            setCreditsUnit(asset.getCreditsUnit());
            setTvAssetUnit(asset.getTvAssetUnit());
            setVideoDetailsUnit(asset.getVideoDetailsUnit());
        }
        if (schedule instanceof Genre) {
            setGenreUnit(((Genre) schedule).getGenreUnit());
        }
    }

    @Override
    public String getSrsRecordTaskId() {
        return "";
    }

    @Override
    public long getStartDateTime() {
        // Times and duration come from the recording unit, not the program unit.
        return mTvRecording.getStartDateTime();
    }

    @Override
    public long getEndDateTime() {
        return mTvRecording.getEndDateTime();
    }

    @Override
    public int getDuration() {
        return mTvRecording.getDuration();
    }

    @Override
    public boolean isHD() {
        // These three read the video-details unit, which setSchedule may have replaced with the
        // schedule's.
        return mVideoDetails.isHD();
    }

    @Override
    public boolean isCC() {
        return mVideoDetails.isCC();
    }

    @Override
    public String getYear() {
        return mVideoDetails.getYear();
    }

    /**
     * Lets a Parcel rebuild the object as a RecAsset through the protected Parcel constructor.
     */
    public static final Creator<RecAsset> CREATOR = new Creator<RecAsset>() {
        @Override
        public RecAsset createFromParcel(Parcel in) {
            return new RecAsset(in);
        }

        @Override
        public RecAsset[] newArray(int size) {
            return new RecAsset[size];
        }
    };
}

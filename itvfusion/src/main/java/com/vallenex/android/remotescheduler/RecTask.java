/*
 * Represents a recording task parsed from a remote scheduler JSON object and exposes it through
 * the TvRecording interface by delegating to a set of unit objects. The JSON constructor builds
 * every unit from the same object using the shared RESP_MAPPER. That mapper's key table and value
 * transformations decide which JSON fields each unit reads and how durations and ISO 8601 times
 * are converted. setSchedule can later replace most units with those of a linked program, while
 * time, duration and URI queries still go to the recording unit. Instances travel between
 * components as Parcelables, and a static pool supplies date formats to the time parsers.
 */
package com.vallenex.android.remotescheduler;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.BaseResponseDataMapper;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvObject;
import com.vallenex.android.backoffice.CreditsFactory;
import com.vallenex.android.backoffice.GenreFactory;
import com.vallenex.android.constants.ExternalSourceType;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.constants.Task;
import com.vallenex.android.interfaces.CommonInfoUnit;
import com.vallenex.android.interfaces.CreditsUnit;
import com.vallenex.android.interfaces.Episodic;
import com.vallenex.android.interfaces.EpisodicUnit;
import com.vallenex.android.interfaces.Genre;
import com.vallenex.android.interfaces.GenreUnit;
import com.vallenex.android.interfaces.ParentallyRestrictedUnit;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.TvAsset;
import com.vallenex.android.interfaces.TvAssetUnit;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.interfaces.TvProgramUnit;
import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.interfaces.TvRecordingUnit;
import com.vallenex.android.interfaces.VideoDetailsUnit;
import com.vallenex.android.interfaces.impl.CommonInfoImpl;
import com.vallenex.android.interfaces.impl.EpisodicImpl;
import com.vallenex.android.interfaces.impl.ParentallyRestrictedImpl;
import com.vallenex.android.interfaces.impl.TvAssetImpl;
import com.vallenex.android.interfaces.impl.TvProgramImpl;
import com.vallenex.android.interfaces.impl.TvRecordingImpl;
import com.vallenex.android.interfaces.impl.VideoDetailsImpl;
import com.vallenex.android.utils.ItvLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class RecTask extends ItvObject implements Parcelable, TvRecording {

	private final static String TAG = RecTask.class.getSimpleName();
	
	/**
	 * Rebuilds tasks through the parcel constructor, so the read order there must match the write
	 * order in writeToParcel.
	 */
	public static final Parcelable.Creator<RecTask> CREATOR = new Parcelable.Creator<RecTask>() {
		
		public RecTask createFromParcel(Parcel in) {
			return new RecTask(in);
		}

		public RecTask[] newArray(int size) {
			return new RecTask[size];
		}
	};

    /**
     * Shared by both date transformations below; each parse takes a format from the pool and
     * recycles it afterwards.
     */
    private static final DateFormatPool ISO8601Format = new DateFormatPool();

	/**
	 * Maps unit-level keys to JSON field names in the task response. Both enabled_state and status
	 * read the same state field. The transformations registered below convert raw values before
	 * the units store them.
	 */
	private static final ResponseDataMapper RESP_MAPPER = new BaseResponseDataMapper() {
		@Override
		public void initResponseMap(HashMap<String, String[]> map) {
			map.put("ParentalyRestricted.rating_data", new String[] { "parentalLevel" });
			map.put("CommonInfoUnit.title", new String[] { "title" });
			map.put("CommonInfoUnit.description", new String[] { "description" });
			map.put("CommonInfoUnit.content_id", new String[] { "programId" });
			map.put("TvProgramUnit.channel_id", new String[] { "taskChannelId" });
			map.put("Episodic.episode_title", new String[] { "epizodeTitle" });
			map.put("TvRecordingsUnit.id", new String[] { "id" });
			map.put("TvRecordingUnit.series_id", new String[] { "seriesId" });
			map.put("TvRecordingsUnit.rec_schedule_id", new String[] { "recordScheduleID" });
			map.put("TvRecordingUnit.series_info", new String[] { "additionalStatusInfo" });
            map.put("TvRecordingUnit.enabled_state", new String[] { "state" });
			map.put("TvRecordingUnit.status", new String[] { "state" });
			map.put("TvRecordingUnit.duration", new String[] { "taskDuration" });
			map.put("TvRecordingUnit.start_date_time", new String[] { "taskStartDateTime" });
			map.put("TvRecordingUnit.schedule_start_date_time", new String[] { "scheduledStartTime" });
			map.put("TvRecordingUnit.device_name", new String[] { "deviceName" });
            map.put("VideoDetailsUnit.year", new String[] { "year" });

            // Divides the raw duration by 1000 with integer division, so 5400000 becomes 5400 and
            // 999 becomes 0.
            setTransformation("TvRecordingUnit.duration", new ValueTransformation<Integer, Integer>(0, 0) {
                @Override
                public Integer transform(Integer value) {
                    return value / 1000;
                }
            });

            // Turns an ISO 8601 UTC string into epoch milliseconds; an empty string or a parse
            // failure yields the default 0.
            setTransformation("TvRecordingUnit.start_date_time", new ValueTransformation<String, Long>("", 0L) {

                @Override
                public Long transform(String value) {//ISO8601 UTC string
                    Long rv = defaultValue;
                    if (!value.isEmpty()) {
                        // Takes a format from the pool rather than sharing one instance. The
                        // recycle call after the try block returns it whether parsing succeeded or
                        // a ParseException was logged.
                        DateFormat dataformat = ISO8601Format.take();
                        try {
                            // Replaces the literal Z designator with an explicit +00:00 offset, so
                            // the pattern's Z zone field receives an offset rather than a letter.
                            rv = dataformat.parse(value.replace("Z", "+00:00")).getTime();
                        } catch (ParseException ex) {
                            ItvLog.w(ex.toString(), "failed to parse RecTask date " + value, ex);
                        }
                        ISO8601Format.recycle(dataformat);
                    }
                    return rv;
                }
            });

            // Same conversion as for start_date_time, applied to the scheduled start time field.
            setTransformation("TvRecordingUnit.schedule_start_date_time", new ValueTransformation<String, Long>("", 0L) {

                @Override
                public Long transform(String value) {//ISO8601 UTC string
                    Long rv = defaultValue;
                    if (!value.isEmpty()) {
                        DateFormat dataformat = ISO8601Format.take();
                        try {
                            rv = dataformat.parse(value.replace("Z", "+00:00")).getTime();
                        } catch (ParseException ex) {
                            ItvLog.w(ex.toString(), "failed to parse RecTask date " + value, ex);
                        }
                        ISO8601Format.recycle(dataformat);
                    }
                    return rv;
                }
            });
		}
	};
	
	/**
	 * Units holding the task's data; each getter and setter reads or replaces one of them.
	 * mSchedule stays null until setSchedule is called.
	 */
	private ParentallyRestrictedUnit mParental;
	private CommonInfoUnit mCommonInfo;
	private TvProgramUnit mTvProgram;
	private EpisodicUnit mEpisodic;
	private TvAssetUnit mTvAsset;
	private VideoDetailsUnit mVideoDetails;
	private TvRecordingUnit mTvRecording;
	private CreditsUnit mCredits;
	private GenreUnit mGenre;
	private TvProgram mSchedule;
	
	/**
	 * Reads five units in the exact order writeToParcel writes them; only these five are read from
	 * the parcel.
	 */
	RecTask(Parcel parcel) {
		mParental = parcel.readParcelable(ParentallyRestrictedImpl.class.getClassLoader());
		mCommonInfo = parcel.readParcelable(CommonInfoImpl.class.getClassLoader());
		mTvProgram = parcel.readParcelable(TvProgramImpl.class.getClassLoader());
		mEpisodic = parcel.readParcelable(EpisodicImpl.class.getClassLoader());
		mSchedule = parcel.readParcelable(TvProgramImpl.class.getClassLoader());
	}

	/**
	 * Identity comes from the recording URI, so it depends on mTvRecording being set.
	 */
	@Override
	protected String getUniqueId() {
		return getUri();
	}

    /**
     * Accepts only another RecTask and copies its unit references, so both objects share the same
     * unit instances. Changes made inside a shared unit show through both tasks.
     */
    RecTask(TvRecording other) {
		super(null, null);
		if (!(other instanceof RecTask)) {
			throw new IllegalArgumentException("copy constructor should be with the same type");
		}
		mParental = other.getParentallyRestrictedUnit();
		mCommonInfo = other.getCommonInfoUnit();
		mTvProgram = other.getTvProgramUnit();
		mEpisodic = other.getEpisodicUnit();
		mTvAsset = other.getTvAssetUnit();
		mVideoDetails = other.getVideoDetailsUnit();
		mTvRecording = other.getTvRecordingUnit();
        mCredits = other.getCreditsUnit();
		mGenre = other.getGenreUnit();
        mSchedule = other.getSchedule();
	}
	
	/**
	 * Builds each unit from the same JSON object with RESP_MAPPER, while credits and genre come
	 * from their factories instead. No schedule is attached here.
	 */
	public RecTask(ItvJSONParser<?> parser, JSONObject json) {
		super(parser, json);
		
		mParental = new ParentallyRestrictedImpl(ItvObjectType.RECORDING, RESP_MAPPER, parser, json);
		mCommonInfo = new CommonInfoImpl(RESP_MAPPER, parser, json);
		mTvProgram = new TvProgramImpl(RESP_MAPPER, parser, json);
		mEpisodic = new EpisodicImpl(RESP_MAPPER, parser, json);
		mTvAsset = new TvAssetImpl(RESP_MAPPER, parser, json);
		mVideoDetails = new VideoDetailsImpl(RESP_MAPPER, parser, json);
		mTvRecording = new TvRecordingImpl(RESP_MAPPER, parser, json);
		mCredits = CreditsFactory.newUnit(parser, json);
		mGenre = GenreFactory.newUnit(parser, json);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the parental, common info, program, episodic and schedule units in that order; the
	 * parcel constructor must read them back in the same sequence.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mParental, flags);
		dest.writeParcelable(mCommonInfo, flags);
		dest.writeParcelable(mTvProgram, flags);
		dest.writeParcelable(mEpisodic, flags);
		dest.writeParcelable(mSchedule, flags);
	}
	
	public TvRecordingUnit getTvRecordingUnit() {
		return mTvRecording;
	}

	public void setTvRecordingUnit(TvRecordingUnit recordingUnit) {
		mTvRecording = recordingUnit;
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
	public TvProgramUnit getTvProgramUnit() {
		return mTvProgram;
	}

	@Override
	public void setTvProgramUnit(TvProgramUnit tvProgramUnit) {
		mTvProgram = tvProgramUnit;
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
	public CommonInfoUnit getCommonInfoUnit() {
		return mCommonInfo;
	}

	@Override
	public void setCommonInfo(CommonInfoUnit commonInfo) {
		mCommonInfo = commonInfo;
	}
	
	@Override
	public String getUri() {
		// Delegates to the recording unit, which also backs getUniqueId.
		return mTvRecording.getRecordingUri();
	}
	
	@Override
	public ImageUsage getDefaultImageUsage() {
		return ImageUsage.DETAILS;
	}

	/**
	 * Chooses the source type from the recording unit: network DVR recordings report
	 * NETWORK_RECORDING and all others LOCAL_RECORDING.
	 */
	@Override
	public ExternalSourceType getExternalSourceType() {
		return  mTvRecording.isNetworkDVR() ? ExternalSourceType.NETWORK_RECORDING : ExternalSourceType.LOCAL_RECORDING;
	}
	
	@Override
	public boolean isTask() {
		return true;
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
	public EpisodicUnit getEpisodicUnit() {
		return mEpisodic;
	}

	@Override
	public void setEpisodicUnit(EpisodicUnit episodicUnit) {
		mEpisodic = episodicUnit;		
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
	public ParentallyRestrictedUnit getParentallyRestrictedUnit() {
		return mParental;
	}

	@Override
	public void setParentallyRestrictedUnit(ParentallyRestrictedUnit unit) {
		mParental = unit; 
	}

	@Override
	public ItvObjectType getType() {
		return ItvObjectType.RECORDING;
	}

	/**
	 * The following operations have fixed answers for a task. Scheduling and setUri do nothing,
	 * the record task id and expiry string are empty, and the expiry time is -1. The expiry, nDVR
	 * and restart checks return false.
	 */
	@Override
	public void scheduleForRecording(Task task) {
	}

	@Override
	@Deprecated
	public void setUri(String uri) {
	}

	@Override
	public String getSrsRecordTaskId() {
		return "";
	}

	@Override
	public long getExpiresDateTime() {
		return -1;
	}

	@Override
	public String getExpiresDateTimeString() {
		return "";
	}

	@Override
	public boolean isExpired(long time) {
		return false;
	}

	@Override
	public boolean isNdvrEnabled() {
		return false;
	}

	@Override
	public boolean isRestartEnabled() {
		return false;
	}

	@Override
	public TvProgram getSchedule() {
		return mSchedule;
	}

	/**
	 * Links a program to this task and overwrites the parental, common info and program units with
	 * the program's. The episodic, credits, asset, video details and genre units are replaced only
	 * when the program implements the matching interface; otherwise the earlier values stay.
	 * mTvRecording is left untouched, so start time, duration and URI still come from recording
	 * data. The schedule must not be null, since its units are read directly.
	 */
	@Override
	public void setSchedule(TvProgram schedule) {
		ItvLog.d(TAG, "setting schedule TvProgram for " + getTitle());
		mSchedule = schedule;
		setParentallyRestrictedUnit(schedule.getParentallyRestrictedUnit());
		setCommonInfo(schedule.getCommonInfoUnit());
		setTvProgramUnit(schedule.getTvProgramUnit());
		if (schedule instanceof Episodic) {
			setEpisodicUnit(((Episodic) schedule).getEpisodicUnit());
		}
		if (schedule instanceof TvAsset) {
			ItvLog.d(TAG, "setting schedule TvAsset for " + getTitle());
			TvAsset tvAsset = (TvAsset)schedule;
			setCreditsUnit(tvAsset.getCreditsUnit());
            setTvAssetUnit(tvAsset.getTvAssetUnit());
			setVideoDetailsUnit(tvAsset.getVideoDetailsUnit());
		}
		if (schedule instanceof Genre) {
			setGenreUnit(((Genre) schedule).getGenreUnit());
		}
	}
	
	/**
	 * Start, duration and end all come from the recording unit, whose start and duration values
	 * went through the RESP_MAPPER transformations.
	 */
	@Override
	public long getStartDateTime() {
		return mTvRecording.getStartDateTime();
	}
	
	@Override
	public int getDuration() {
		return mTvRecording.getDuration();
	}

	@Override
	public long getEndDateTime() {
		return mTvRecording.getEndDateTime();
	}

	/**
	 * Reports UNSCHEDULED regardless of the recording unit's state.
	 */
	@Override
	public Task isScheduled() {
		return Task.UNSCHEDULED;
	}

    // Pool of reusable date formats, since SimpleDateFormat is not thread safe
    private static class DateFormatPool extends ArrayList<DateFormat>{
        /**
         * Reuses the most recently recycled format when one is available and otherwise creates a
         * new ISO 8601 parser. Synchronization guards the list itself, while each taken format is
         * used by one caller until it is recycled.
         */
        public synchronized DateFormat take(){
            int index = size();
            if(0 == index) {
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
            } else {
                return remove(--index);
            }
        }

        /**
         * Returns a format for reuse. The pool grows to the largest number of formats taken at the
         * same time.
         */
        public synchronized void recycle(DateFormat format){
            add(format);
        }
    }
}

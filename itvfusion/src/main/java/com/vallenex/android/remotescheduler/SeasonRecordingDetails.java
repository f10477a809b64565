/*
 * Season recording variant built with its own response mapper, which extends the season mapper and
 * binds the same recordings key; parceling and the episode list come unchanged from the parent
 * class.
 */
package com.vallenex.android.remotescheduler;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.ResponseDataMapper;

import java.util.HashMap;

import org.json.JSONObject;

public class SeasonRecordingDetails extends SeasonRecording {
    private static String RECORDINGS = "SeasonRecording.recordings";

    private static final ResponseDataMapper RESP_MAPPER = new SeasonRecordingDetailsResponseMapper();

    /**
     * Lets a parcel holding this type be rebuilt as SeasonRecordingDetails rather than as its
     * parent type.
     */
    public static final Parcelable.Creator<SeasonRecordingDetails> CREATOR = new Parcelable.Creator<SeasonRecordingDetails>() {
        @Override
        public SeasonRecordingDetails createFromParcel(Parcel parcel) {
            return new SeasonRecordingDetails(parcel);
        }

        @Override
        public SeasonRecordingDetails[] newArray(int i) {
            return new SeasonRecordingDetails[i];
        }
    };

    public SeasonRecordingDetails(ItvJSONParser<?> parser, JSONObject jsonObject) throws InstantiationException {
        // Passes the details mapper to the season constructor, so child episodes are read through
        // the recordings binding it sets up.
        super(parser, jsonObject, RESP_MAPPER);
    }

    SeasonRecordingDetails(Parcel parcel) {
        super(parcel);
    }

    protected static class SeasonRecordingDetailsResponseMapper extends SeasonRecordingResponseMapper {
        @Override
        public void initResponseMap(HashMap<String, String[]> rm) {
            super.initResponseMap(rm);
            rm.put(RECORDINGS, new String[] { "recordings" });
        }
    }
}

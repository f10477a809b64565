/*
 * Extends a single recording with an embedded TV program: when the JSON carries a "contents" or
 * "content" array, its first element is parsed as the program and set as the schedule. Setting a
 * schedule restores the uri the recording held before the call.
 */
package com.vallenex.android.remotescheduler;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.backoffice.tv.ItvTvAssetObject;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfoUnit;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.TvProgram;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleRecordingDetails extends SingleRecording {

    private static String TV_PROGRAM = "SingleRecordingDetails.tvprogram";

    private static final ResponseDataMapper RESP_MAPPER = new SingleRecordingDetailsResponseMapper();

    public static final Parcelable.Creator<SingleRecordingDetails> CREATOR = new Parcelable.Creator<SingleRecordingDetails>() {
        @Override
        public SingleRecordingDetails createFromParcel(Parcel parcel) {
            return new SingleRecordingDetails(parcel);
        }

        @Override
        public SingleRecordingDetails[] newArray(int i) {
            return new SingleRecordingDetails[i];
        }
    };

    SingleRecordingDetails(Parcel parcel) {
        super(parcel);
    }

    public SingleRecordingDetails(ItvJSONParser<?> parser, JSONObject jsonObject) throws InstantiationException {
        this(parser, jsonObject, ItvObjectType.SINGLE_RECORDING, RESP_MAPPER);
    }

    public SingleRecordingDetails(ItvJSONParser<?> parser, JSONObject jsonObject,
            ItvObjectType objType, ResponseDataMapper respMapper) throws InstantiationException {
        super(parser, jsonObject, objType, respMapper);

        // The lookup uses this class's static mapper, not the respMapper argument, so the contents
        // binding applies whichever mapper built the rest.
        if (RESP_MAPPER.has(parser, jsonObject, TV_PROGRAM)) {
            JSONArray links = RESP_MAPPER.valueFor(parser, jsonObject, TV_PROGRAM, ResponseDataMapper.DEFAULT_JSON_ARRAY);
            // The identity check tells the mapper's fallback default apart from a real array; an
            // empty array leaves the schedule unset, and only element 0 is used.
            if (links != ResponseDataMapper.DEFAULT_JSON_ARRAY && links.length() > 0) {
                TvProgram tvp = new ItvTvAssetObject(parser, links.optJSONObject(0));
                setSchedule(tvp);
            }
        }
    }

    @Override
    public void setSchedule(TvProgram schedule) {
        // The uri is read before super.setSchedule and written back into the common-info unit
        // afterwards, so the recording keeps its uri whatever the schedule brings.
        String uri = this.getUri();
        super.setSchedule(schedule);
        CommonInfoUnit cu = this.getCommonInfoUnit();
        cu.setUri(uri);
    }

    protected static class SingleRecordingDetailsResponseMapper extends SingleRecordingResponseMapper {
        @Override
        public void initResponseMap(HashMap<String, String[]> rm) {
            super.initResponseMap(rm);

            // TVPROGRAM
            rm.put(TV_PROGRAM, new String[] { "contents", "content" });
        }
    }
}

package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.MultipleAvailableSources;

import org.json.JSONObject;

/**
 * One airing of a title (a source): a program on a channel, live now, in the future, or
 * available as catch-up.
 */
public class ItvSourcedProgramObject extends ItvTvAssetObject {

    public ItvSourcedProgramObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
    }

    protected ItvSourcedProgramObject(Parcel in) {
        super(in);
    }

    /**
     * How the airing can be watched at this moment.
     */
    public MultipleAvailableSources.Source getSource() {
        long now = System.currentTimeMillis();
        if (isCurrentlyRunning()) {
            return MultipleAvailableSources.Source.LIVE_TV;
        } else if (getStartDateTime() > now) {
            return MultipleAvailableSources.Source.FUTURE_LIVE_TV;
        } else if (isCatchupEnabled(now)) {
            return MultipleAvailableSources.Source.CATCHUP_TV;
        }
        return MultipleAvailableSources.Source.UNKNOWN;
    }

    public static final Creator<ItvSourcedProgramObject> CREATOR = new Creator<ItvSourcedProgramObject>() {
        @Override
        public ItvSourcedProgramObject createFromParcel(Parcel in) {
            return new ItvSourcedProgramObject(in);
        }

        @Override
        public ItvSourcedProgramObject[] newArray(int size) {
            return new ItvSourcedProgramObject[size];
        }
    };
}

/*
 * Parses one episode entry of a season: its number, the airings array built by Sources.parse, and
 * a main source taken from a MultipleAvailableSourcesImpl over the same JSON. All three fields are
 * final and set once in either constructor. Parcelling writes number, airings and main source
 * after the base fields, and the Parcel constructor reads them in that order.
 */
package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.EpisodeItem;
import com.vallenex.android.interfaces.MultipleAvailableSources;
import com.vallenex.android.interfaces.impl.MultipleAvailableSourcesImpl;

import org.json.JSONObject;

/**
 * An episode as listed in a season: its number, its airings and the main one.
 */
public class ItvTvEpisodeItemObject extends ItvCommonObject implements EpisodeItem {

    private final int number;
    private final ItvSourcedProgramObject[] sources;
    private final MultipleAvailableSources.MainSource mainSource;

    public ItvTvEpisodeItemObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        // "episodeNumber" wins when present; otherwise "number" is used, and 0 if neither exists:
        // {"number":5} gives 5.
        number = json.optInt("episodeNumber", json.optInt("number"));
        sources = Sources.parse(json);
        // The sources object is built only to extract the main source and is not kept.
        mainSource = new MultipleAvailableSourcesImpl(COMMON_MAPPER, parser, json).getMainSource();
    }

    protected ItvTvEpisodeItemObject(Parcel in) {
        super(in);
        number = in.readInt();
        // Pairs with writeTypedArray; each element is rebuilt as an ItvSourcedProgramObject.
        sources = in.createTypedArray(ItvSourcedProgramObject.CREATOR);
        mainSource = in.readParcelable(MultipleAvailableSources.MainSource.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(number);
        dest.writeTypedArray(sources, flags);
        dest.writeParcelable(mainSource, flags);
    }

    @Override
    public MultipleAvailableSources.MainSource getMainSource() {
        return mainSource;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public ItvSourcedProgramObject[] getSources() {
        // Returns the internal array, so changes made by a caller show up here.
        return sources;
    }

    public static final Creator<ItvTvEpisodeItemObject> CREATOR = new Creator<ItvTvEpisodeItemObject>() {
        @Override
        public ItvTvEpisodeItemObject createFromParcel(Parcel in) {
            return new ItvTvEpisodeItemObject(in);
        }

        @Override
        public ItvTvEpisodeItemObject[] newArray(int size) {
            return new ItvTvEpisodeItemObject[size];
        }
    };
}

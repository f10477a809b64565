/*
 * Holds one playable asset's identifiers, filled from a JSON response through a
 * ResponseDataMapper, copied from another TvAssetUnit, or restored from a Parcel. Whether a season
 * object exists decides, when getMetadataObject first builds the metadata reference, if the asset
 * is treated as an episode or a movie. Parcel writing and reading follow one fixed field order.
 */
package com.vallenex.android.interfaces.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.TvAssetUnit;

import org.json.JSONObject;

/**
 * This class implements the data representation of the AssetUnit structure's data.
 */
public class TvAssetImpl implements TvAssetUnit, Parcelable {

    private final String mSeriesId;
    private final CommonInfo mSeasonObject;
    /**
     * Not final because getMetadataObject fills it lazily; it stays null until then unless it was
     * copied or unparcelled.
     */
    private CommonInfo mMetadataObject;
    /**
     * Backs getProgramId and is the id appended to the built metadata URI.
     */
    private String mMetadataId;
    private final boolean mNdvrEnabled;

    /**
     * Copies the series id, season, resolved metadata object, program id and nDVR flag from another asset
     * unit.
     */
    public  TvAssetImpl(TvAssetUnit asset) {
        mSeriesId = asset.getSeriesId();
        mSeasonObject = asset.getSeasonObject();
        mMetadataObject = asset.getMetadataObject();
        mMetadataId = asset.getProgramId();
        mNdvrEnabled = asset.isNdvrEnabled();
    }

    public TvAssetImpl(ResponseDataMapper dataMapper, ItvJSONParser<?> parser, JSONObject jsonObject) {
        // The series id is only looked up for episodic assets, so non-episodic ones carry an empty
        // string rather than null.
        final boolean episodic = dataMapper.valueFor(parser, jsonObject, "TvAssetUnit.episodic", false);
        if (episodic) {
            mSeriesId = dataMapper.valueFor(parser, jsonObject, "TvAssetUnit.series_id", "");
        } else {
            mSeriesId = "";
        }
        final String seasonUri = dataMapper.valueFor(parser, jsonObject, "TvAssetUnit.season_uri", "");
        // An empty season URI leaves a null season object, which getMetadataObject reads as a
        // movie.
        if (!seasonUri.isEmpty()) {
            mSeasonObject = new ItvCommonObject(ItvObjectType.SEASON);
            mSeasonObject.setUri(seasonUri);
        } else {
            mSeasonObject = null;
        }
        mNdvrEnabled = dataMapper.valueFor(parser, jsonObject, "TvAssetUnit.ndvr_enabled", true);
        // The metadata object is left null here and is derived from this id on demand.
        mMetadataId = dataMapper.valueFor(parser, jsonObject, "TvAssetUnit.metadata_id", "");
    }

    protected TvAssetImpl(Parcel in) {
        mSeriesId = in.readString();
        // Reading order must mirror writeToParcel: series id, season, program id, metadata object,
        // then the nDVR byte.
        mSeasonObject = in.readParcelable(CommonInfoImpl.class.getClassLoader());
        mMetadataId = in.readString();
        mMetadataObject = in.readParcelable(CommonInfoImpl.class.getClassLoader());
        mNdvrEnabled = in.readByte() != 0;
    }

    public String getSeriesId() {
        return mSeriesId;
    }

    public CommonInfo getSeasonObject() {
        return mSeasonObject;
    }


    public boolean isNdvrEnabled() {
        return mNdvrEnabled;
    }

    /**
     * Builds and caches the reference only when none exists and the API level is at least 4;
     * otherwise it returns what was copied or unparcelled, possibly null. With a season and
     * program id "42" the URI becomes "/api/content/item/episode/42"; without one it becomes
     * "/api/content/item/movie/42".
     */
    public CommonInfo getMetadataObject() {
        if (mMetadataObject == null && ItvEdgeManager.getApiLevel() >= 4) {
            if (mSeasonObject != null) {
                mMetadataObject = new ItvCommonObject(ItvObjectType.EPISODE);
                mMetadataObject.setUri("/api/content/item/episode/" + mMetadataId);
            } else {
                mMetadataObject = new ItvCommonObject(ItvObjectType.MOVIE);
                mMetadataObject.setUri("/api/content/item/movie/" + mMetadataId);
            }
        }
        return mMetadataObject;
    }

    public String getProgramId() {
        return mMetadataId;
    }

    public static final Parcelable.Creator<TvAssetImpl> CREATOR = new Parcelable.Creator<TvAssetImpl>() {
        @Override
        public TvAssetImpl createFromParcel(Parcel in) {
            return new TvAssetImpl(in);
        }

        @Override
        public TvAssetImpl[] newArray(int size) {
            return new TvAssetImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSeriesId);
        dest.writeParcelable(mSeasonObject, flags);
        dest.writeString(mMetadataId);
        // A metadata object never requested is written as null and can be rebuilt by
        // getMetadataObject after reading.
        dest.writeParcelable(mMetadataObject, flags);
        dest.writeByte((byte) (mNdvrEnabled ? 1 : 0));
    }
}

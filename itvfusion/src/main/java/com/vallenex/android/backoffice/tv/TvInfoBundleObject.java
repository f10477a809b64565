/*
 * A plain holder for what a TV details screen needs: the asset, its season and its list of
 * airings. The getters cast to whatever type the caller asks for.
 */
package com.vallenex.android.backoffice.tv;

import com.vallenex.android.interfaces.CommonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the details screen shows of a TV title: the asset, its season and its airings.
 */
public class TvInfoBundleObject {

    private CommonInfo asset;
    private CommonInfo season;
    private List<? extends CommonInfo> sourceList;

    public TvInfoBundleObject(CommonInfo asset, CommonInfo season, List<? extends CommonInfo> sourceList) {
        this.asset = asset;
        this.season = season;
        // A null list becomes an empty list here. setSourceList stores its argument without this
        // step.
        this.sourceList = sourceList != null ? sourceList : new ArrayList<CommonInfo>();
    }

    @SuppressWarnings("unchecked")
    public <T extends CommonInfo> T getAsset() {
        // Unchecked cast, so the caller picks T. Because of erasure, a wrong T fails with
        // ClassCastException at the caller's use, not here.
        return (T) asset;
    }

    public void setAsset(CommonInfo asset) {
        this.asset = asset;
    }

    public CommonInfo getSeason() {
        return season;
    }

    public void setSeason(CommonInfo season) {
        this.season = season;
    }

    @SuppressWarnings("unchecked")
    public <T extends CommonInfo> List<T> getSourceList() {
        // Same unchecked cast for the list. An element of the wrong type fails only when the
        // caller reads it.
        return (List<T>) sourceList;
    }

    public void setSourceList(List<? extends CommonInfo> sourceList) {
        this.sourceList = sourceList;
    }
}

package com.vallenex.android.interfaces;

import com.vallenex.android.PagerPromise;

import java.util.List;

/**
 * A season of a TV show: its episodes, the one suggested to watch, and a pager over them.
 */
public interface TvSeason {

    EpisodeItem[] getEpisodes();

    List<CommonInfo> getEpisodeList();

    int getSuggestedEpisodeIdx();

    CommonInfo getSuggestedEpisode();

    PagerPromise<List<CommonInfo>> getPagingPromise();
}

package com.vallenex.android.interfaces;

import android.content.Context;
import android.os.Parcelable;

/**
 * Optional information for any entity that releases episode-based series (ex: episode of the season),
 * e.g. season number, episode title, episode number, season/episode string
 */
public interface EpisodicUnit extends Seasoned, Parcelable {

    /**
     * Keys use the "Episodic." prefix, not the interface name. Changing a string changes every
     * lookup made with it.
     */
    String EPISODE_TITLE = "Episodic.episode_title";
    String SEASON_NUMBER = "Episodic.season_number";
    String EPISODE_NUMBER = "Episodic.episode_number";

    /**
     * Returns season episode string for this episodic program
     *
     * @param context Context used to build the string
     * @return season episode string for this episodic program
     */
    String getSeasonEpisodeString(Context context);

    /**
     * Returns episode title for this program.
     *
     * @return episode title for this program
     */

    String getEpisodeTitle();

    /**
     * Sets episode title for this program.
     */

    void setEpisodeTitle(String episodeTitle);

    /**
     * Returns episodic number
     *
     * @return episodic number
     */

    int getEpisodeNumber();

}

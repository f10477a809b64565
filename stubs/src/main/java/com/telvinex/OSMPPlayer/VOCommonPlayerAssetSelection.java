// Stand-in for the OSMP player SDK (com.telvinex), which no registry serves: only the members the tree calls.
package com.telvinex.OSMPPlayer;

/** The audio and subtitle tracks of the opened stream and the choice among them. */
public interface VOCommonPlayerAssetSelection {

    /** Key/value pairs describing one track; value 1 is its language. */
    interface VOOSMPAssetProperty {
        int getPropertyCount();

        String getKey(int index);

        Object getValue(int index);
    }

    /** The tracks playing now; -1 where none. */
    interface VOOSMPAssetIndex {
        int getVideoIndex();

        int getAudioIndex();

        int getSubtitleIndex();
    }

    int getAudioCount();

    int getSubtitleCount();

    VOOSMPAssetProperty getAudioProperty(int index);

    VOOSMPAssetProperty getSubtitleProperty(int index);

    VOOSMPType.VO_OSMP_RETURN_CODE selectAudio(int index);

    VOOSMPType.VO_OSMP_RETURN_CODE selectSubtitle(int index);

    VOOSMPType.VO_OSMP_RETURN_CODE commitSelection();

    VOOSMPAssetIndex getPlayingAsset();
}

// Stand-in for the OSMP player SDK (com.telvinex), which no registry serves: only the members the tree calls.
package com.telvinex.OSMPPlayer;

/** Receives the player's events. */
public interface VOCommonPlayerListener {

    /**
     * Player events. Callers match them by ordinal, so the order is fixed: events without a name
     * of their own hold their place.
     */
    enum VO_OSMP_CB_EVENT_ID {
            VO_OSMP_CB_ERROR,
            VO_OSMP_CB_PLAY_COMPLETE,
            VO_OSMP_CB_VIDEO_START_BUFFER,
            VO_OSMP_CB_VIDEO_STOP_BUFFER,
            VO_OSMP_CB_AUDIO_START_BUFFER,
            VO_OSMP_CB_AUDIO_STOP_BUFFER,
            VO_OSMP_CB_EVENT_6,
            VO_OSMP_CB_EVENT_7,
            VO_OSMP_CB_SEEK_COMPLETE,
            VO_OSMP_CB_EVENT_9,
            VO_OSMP_CB_EVENT_10,
            VO_OSMP_CB_CODEC_NOT_SUPPORTED,
            VO_OSMP_CB_EVENT_12,
            VO_OSMP_CB_EVENT_13,
            VO_OSMP_CB_EVENT_14,
            VO_OSMP_CB_EVENT_15,
            VO_OSMP_CB_VIDEO_RENDER_START,
            VO_OSMP_CB_EVENT_17,
            VO_OSMP_CB_EVENT_18,
            VO_OSMP_CB_EVENT_19,
            VO_OSMP_CB_EVENT_20,
            VO_OSMP_CB_PLAYBACK_ERROR,
            VO_OSMP_CB_EVENT_22,
            VO_OSMP_CB_TRACKS_AVAILABLE,
            VO_OSMP_CB_EVENT_24,
            VO_OSMP_CB_EVENT_25,
            VO_OSMP_CB_EVENT_26,
            VO_OSMP_CB_EVENT_27,
            VO_OSMP_CB_EVENT_28,
            VO_OSMP_CB_EVENT_29,
            VO_OSMP_CB_EVENT_30,
            VO_OSMP_CB_EVENT_31,
            VO_OSMP_CB_EVENT_32,
            VO_OSMP_CB_EVENT_33,
            VO_OSMP_CB_EVENT_34,
            VO_OSMP_CB_EVENT_35,
            VO_OSMP_CB_EVENT_36,
            VO_OSMP_CB_EVENT_37,
            VO_OSMP_CB_EVENT_38,
            VO_OSMP_CB_EVENT_39,
            VO_OSMP_CB_EVENT_40,
            VO_OSMP_CB_EVENT_41,
            VO_OSMP_CB_EVENT_42,
            VO_OSMP_CB_EVENT_43,
            VO_OSMP_CB_EVENT_44,
            VO_OSMP_CB_EVENT_45,
            VO_OSMP_CB_EVENT_46,
            VO_OSMP_CB_EVENT_47,
            VO_OSMP_CB_EVENT_48,
            VO_OSMP_CB_EVENT_49,
            VO_OSMP_CB_EVENT_50,
            VO_OSMP_CB_EVENT_51,
            VO_OSMP_CB_EVENT_52,
            VO_OSMP_CB_EVENT_53,
            VO_OSMP_CB_EVENT_54,
            VO_OSMP_CB_EVENT_55,
            VO_OSMP_CB_EVENT_56,
            VO_OSMP_CB_EVENT_57,
            VO_OSMP_CB_EVENT_58,
            VO_OSMP_CB_EVENT_59,
            VO_OSMP_CB_EVENT_60,
            VO_OSMP_SRC_CB_CONNECTION_FAIL,
            VO_OSMP_SRC_CB_DOWNLOAD_FAIL,
            VO_OSMP_SRC_CB_DRM_FAIL,
            VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERROR,
            VO_OSMP_SRC_CB_CONNECTION_REJECTED,
            VO_OSMP_SRC_CB_BA_HAPPENED,
            VO_OSMP_SRC_CB_DRM_NOT_SECURE,
            VO_OSMP_SRC_CB_DRM_AV_OUTPUT_FAIL,
            VO_OSMP_SRC_CB_DOWNLOAD_FAIL_WAITING_RECOVER,
            VO_OSMP_SRC_CB_DOWNLOAD_FAIL_RECOVER_SUCCESS,
            VO_OSMP_SRC_CB_OPEN_FINISHED,
            VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_WARNING,
            VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO,
            VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR,
            VO_OSMP_CB_EVENT_75,
            VO_OSMP_CB_EVENT_76,
            VO_OSMP_CB_EVENT_77,
            VO_OSMP_CB_EVENT_78,
            VO_OSMP_SRC_CB_PROGRAM_CHANGED;

        public int getValue() { return ordinal(); }
    }

    enum VO_OSMP_CB_SYNC_EVENT_ID { VO_OSMP_CB_SYNC_DRM_INFO }

    enum VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT {
        VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_UNKNOWN, VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_PLAYLIST_PARSE_FAIL,
        VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_DOWNLOAD_FAIL;

        public static VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT valueOf(int value) { return values()[value >= 0 && value < values().length ? value : 0]; }
    }

    enum VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT {
        VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_UNKNOWN, VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_DOWNLOAD_FAIL;

        public static VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT valueOf(int value) { return values()[value >= 0 && value < values().length ? value : 0]; }
    }

    enum VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT {
        VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_UNKNOWN, VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE,
        VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE;

        public static VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT valueOf(int value) { return values()[value >= 0 && value < values().length ? value : 0]; }
    }

    enum VO_OSMP_AVAILABLE_TRACK_TYPE {
        VO_OSMP_AVAILABLE_UNKNOWN, VO_OSMP_AVAILABLE_PUREAUDIO, VO_OSMP_AVAILABLE_PUREVIDEO, VO_OSMP_AVAILABLE_AUDIOVIDEO;

        public static VO_OSMP_AVAILABLE_TRACK_TYPE valueOf(int value) { return values()[value >= 0 && value < values().length ? value : 0]; }
    }

    VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID id, int param1, int param2, Object obj);

    VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID id, int param1, int param2, Object obj);
}

// Stand-in for the OSMP player SDK (com.telvinex), which no registry serves: only the members the tree calls.
package com.telvinex.OSMPPlayer;

public class VOOSMPType {

    public enum VO_OSMP_RETURN_CODE {
        VO_OSMP_ERR_NONE(0),
        VO_OSMP_ERR_STATUS(0x80000001),
        VO_OSMP_ERR_POINTER(0x80000002),
        VO_OSMP_ERR_UNINITIALIZE(0x80000003),
        VO_OSMP_ERR_LICENSE_FAIL(0x80000004),
        VO_OSMP_ERR_UNKNOWN(0x800000FF);

        private final int value;

        VO_OSMP_RETURN_CODE(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    public enum VO_OSMP_SRC_FORMAT { VO_OSMP_SRC_AUTO_DETECT }

    public enum VO_OSMP_SRC_FLAG { VO_OSMP_FLAG_SRC_OPEN_SYNC, VO_OSMP_FLAG_SRC_OPEN_ASYNC }

    public enum VO_OSMP_PLAYER_ENGINE { VO_OSMP_VOME2_PLAYER }

    public enum VO_OSMP_MODULE_TYPE { VO_OSMP_MODULE_TYPE_SDK, VO_OSMP_MODULE_TYPE_DRM_VENDOR_A }

    /** Decoder choices; video and audio values are bits that can be OR-ed together. */
    public enum VO_OSMP_DECODER_TYPE {
        VO_OSMP_DEC_VIDEO_SW(0x01),
        VO_OSMP_DEC_VIDEO_IOMX(0x02),
        VO_OSMP_DEC_VIDEO_HARDWARE_AUTO_SELECTED(0x04),
        VO_OSMP_DEC_AUDIO_SW(0x100),
        VO_OSMP_DEC_AUDIO_MEDIACODEC(0x200);

        private final int value;

        VO_OSMP_DECODER_TYPE(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    /** Where the player is: before open, opened, playing, paused or stopped. */
    public enum VO_OSMP_STATUS {
        VO_OSMP_STATUS_INITIALIZING, VO_OSMP_STATUS_LOADING, VO_OSMP_STATUS_PLAYING, VO_OSMP_STATUS_PAUSED, VO_OSMP_STATUS_STOPPED
    }
}

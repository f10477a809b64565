package com.vallenex.android.interfaces;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.vallenex.android.utils.ItvLog;

/**
 * Playback resource of a playable object: playback url, protocol and encryption.
 */
public interface PlayableResource extends Parcelable {

    /**
     * Playable resource playback url <code>String value</code>
     */
    String SINGLE_RESOURCE_PLAYBACK_URL = "PlayableResource.playback_url";

    /**
     * Playable resource encrypted <code>Boolean value</code>
     */
    String SINGLE_RESOURCE_ENCRYPTED = "PlayableResource.resource_encrypted";

    /**
     * Playable resource playback url <code>String value</code>
     */
    String MULTIPLE_RESOURCES_PLAYBACK_URL = "PlayableResource.resource_playback_url";

    /**
     * Playable resource protocol <code>String value</code>
     */
    String MULTIPLE_RESOURCES_PROTOCOL = "PlayableResource.resource_protocol";

    /**
     * Playable resource encryption type <code>String value</code>
     */
    String MULTIPLE_RESOURCES_ENCRYPTION = "PlayableResource.resource_encryption";

    /**
     * Playable resource analytics sub object id <code>String value</code>
     */
    String RESOURCES_ANALYTICS_SUB_OBJECT_ID = "PlayableResource.resource_analytics_sub_object_id";

    /**
     * getEncrypted() returns a boxed Boolean, so it can be null where isEncrypted() cannot.
     */
    boolean isEncrypted();

    Boolean getEncrypted();

    Protocol getPlayableProtocol();

    boolean hasPlaybackUrl();

    String getPlaybackUrl();

    String getEncryptionType();

    String getAnalyticsSubObjectId();

    /**
     * MIME types are not unique: IGMP, IGMPV3 and UNKNOWN share application/octet-stream, and DASH
     * and DASH_PASEO share application/dash+xml. A MIME type cannot be mapped back to one
     * protocol.
     */
    enum Protocol {
        RTSP("application/x-rtsp"),
        HLS("application/x-mpegurl"),
        DASH("application/dash+xml"),
        IGMP("application/octet-stream"),
        IGMPV3("application/octet-stream"),
        DASH_PASEO("application/dash+xml"),
        UNKNOWN("application/octet-stream");

        private static final String TAG = "PlayableResource.Protocol";
        private final String mimeType;


        Protocol(String mimeType) {
            this.mimeType = mimeType;
        }

        @SuppressWarnings("unused")
        public static Protocol from(String value) {
            try {
                return Protocol.valueOf(value);
            } catch (IllegalArgumentException e) {
                ItvLog.e(TAG, "Unknown value for Protocol: " + value);
                return UNKNOWN;
            }
        }

        @NonNull
        public String getMimeType() {
            return mimeType;
        }
    }
}

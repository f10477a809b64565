package com.vallenex.android.interfaces;

import android.os.Parcelable;
import android.support.annotation.IntDef;

import com.vallenex.android.constants.ItvScreenType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Any entity that have some content that may be played or recorded, and which is available to user depending on
 * his subscription and geographic location.
 */
public interface PlayableUnit extends Parcelable {

    /**
     * Playable object identifier <code>String value</code>
     */
    String PLAYABLE_ID = "PlayableUnit.playable_id";

    /**
     * Trickplay allowed <code>Boolean value</code>
     */
    String TRICKPLAY_ALLOWED = "PlayableUnit.trickplay_allowed";

    /**
     * Denied platforms <code>Array of DeniedPlatform</code>
     */
    String DENIED_PLATFORMS = "PlayableUnit.denied_platforms";

    /**
     * Analytics object id <code>String value</code>
     */
    String ANALYTICS_OBJECT_ID = "PlayableUnit.analytics_object_id";

    /**
     * Is watched <code>Boolean value</code>
     */
    String IS_WATCHED = "PlayableUnit.is_watched";

    int ENCRYPTED = 1;
    int CLEAR = 2;
    int PREFER_ENCRYPTED = 3;

    /**
     * This constant is used for encryption detection
     */
    @IntDef({ENCRYPTED, CLEAR, PREFER_ENCRYPTED})
    @Retention(RetentionPolicy.SOURCE)
    @SuppressWarnings({"weakerAccess", "unused"})
    public @interface Encryption {
    }

    /**
     * Bookmark position of object
     */
    String BOOKMARK_POSITION = "PlayableUnit.position";

    /**
     * A separate key from BOOKMARK_POSITION; the two strings differ and are not interchangeable.
     */
    String BOOKMARK_POSITION_NEW = "PlayableUnit.bookmark_position";

    /**
     * The maximum duration in seconds for the end credits, before them starts
     */
    String END_CREDITS_LIMIT = "PlayableUnit.end_credits_limit";

    /**
     * Multiple playback resources
     */
    String MULTIPLE_RESOURCES = "PlayableUnit.multiple_playback_resources";

    /**
     * Client platform for which playback may be denied
     */
    @SuppressWarnings("unused")
    enum DeniedPlatform {
        /**
         * Cloud client.
         */
        cloud_client,

        /**
         * Phone.
         */
        phone,

        /**
         * STB.
         */
        STB,

        /**
         * Tablet.
         */
        tablet,

        /**
         * Stationary (Mac, PC, home system).
         */
        stationary;

        // Returns null for screen types without a matching platform
        public static DeniedPlatform getByScreenType(final ItvScreenType screenType) {
            // Switching on a null screenType throws NullPointerException. Both phone types map to
            // phone and both tablet types to tablet; ANDROID_TV maps to stationary. No screen type
            // maps to cloud_client.
            switch (screenType) {
                case ANDROID_PHONE:
                case IPHONE:
                    return DeniedPlatform.phone;
                case ANDROID_TABLET:
                case IPAD:
                    return DeniedPlatform.tablet;
                case STB:
                    return DeniedPlatform.STB;
                case ANDROID_TV:
                    return DeniedPlatform.stationary;
                default:
                    return null;
            }
        }

    }

    /**
     * Returns Playable, not PlayableUnit, and declares no CloneNotSupportedException.
     * Implementations must make it public.
     */
    Playable clone();

    /**
     * Obtain playable resource
     *
     * @param preferredProtocol Preferred protocol of playable resource
     * @param encryption        Protection level: <br>
     *                          {@link #ENCRYPTED}: encrypted<br>
     *                          {@link #CLEAR}: not encrypted<br>
     *                          {@link #PREFER_ENCRYPTED}: Prefer encrypted resource
     * @return First object that satisfies filtering criteria or null if none of objects found
     */

    PlayableResource getPlayableResource(PlayableResource.Protocol preferredProtocol, @Encryption int encryption);

    /**
     * Returns default playable resource metadata
     *
     * @return default playable resource metadata or null if object is not playable directly.
     */

    PlayableResource getDefaultPlayableResource();


    /**
     * Resources that can represent playable data of this object
     */
    ArrayList<PlayableResource> getMultiplePlayableResources();

    /**
     * Returns playable object identifier
     *
     * @return Playable object identifier
     */

    String getPlayableId();

    /**
     * Checks if player is able to play this object
     *
     * @return true if player is able to play, false otherwise
     */
    default boolean isTechnicallyPlayable() {
        // Playable exactly when a default resource exists. Since that resource is null when the
        // object is not playable directly, this is then false.
        return getDefaultPlayableResource() != null;
    }

    /**
     * Method checks if playback/trickplay is disabled for given platform.
     *
     * @param platform platform to check
     * @return True if denied, false otherwise
     */
    boolean isPlaybackDenied(DeniedPlatform platform);

    /**
     * Flag indicates if playback that is capable to trickplay can be provided by CDN server<br>
     *
     * @return True if playback has trickplay capabilities
     */
    boolean isTrickplayAllowed();

    /**
     * Fill this entity by parameters provided by given playable entity.
     *
     * @param playable source entity
     */
    void setPlayable(Playable playable);

    /**
     * Returns playable object used for Analytics reporting
     *
     * @return Object id that should be sent to Analytics, NULL if not able to play directly
     */
    String getAnalyticsObjectId();

    /**
     * Check if asset is playable directly, skipping the playback options overlay presentation
     *
     * @return True if can play
     */
    boolean isPlayableDirectly();

    /**
     * Checks whether object supports bookmarking actions
     *
     * @return True if operations available
     */
    boolean isBookmarkSupported();

    /**
     * Returns manually set bookmark position of playable object
     *
     * @return Manually set bookmark position of object, or -1 if not set manually.
     */

    int getPosition();

    /**
     * Manually set bookmark position of playable object
     *
     * @param position Bookmark position of object
     */

    void setPosition(int position);

    /**
     * Retun the maximum duration in seconds for end credits, before them start.<br>
     *
     * @return <value>-1</value> if end credits are not supported<br><value>0</value> if end credits point not set
     */

    int getEndCreditsDuration();

    /**
     * Return Duration of object (in seconds)
     *
     * @return Duration of object (in seconds)
     */
    int getDuration();

    /**
     * Returns was this object already viewed by user or not
     *
     * @return <code>True</code> if the object was watched
     */

    boolean isWatched();

    /**
     * Set watched status for the asset
     *
     * @param isWatched watched positions for asset.
     */

    void setIsWatched(boolean isWatched);

    /**
     * Class indicates that playback cannot be provided for a specific asset.
     */
    @SuppressWarnings("unused")
    class PlaybackDeniedException extends Exception {

    }
}

/*
 * Defines typed event-type constants for publication-related player events. Each constant is built
 * from a lowercase string held in the nested Identifiers class, so code can use either the typed
 * constant or the plain string.
 */
package com.valsafen.android.api.event.player.theolive;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.r.d;

public class TheoLiveEventTypes {

    /**
     * Holds the raw string keys. Each typed constant below passes one of these to its constructor,
     * so both forms share one spelling.
     */
    public static class Identifiers {
        /**
         * Editing a value here also changes the key of any typed constant built from it.
         */
        public static final String PUBLICATIONLOADSTART = "publicationloadstart";
        public static final String PUBLICATIONLOADED = "publicationloaded";
        public static final String PUBLICATIONOFFLINE = "publicationoffline";
        public static final String INTENTTOFALLBACK = "intenttofallback";
        public static final String ENTERBADNETWORKMODE = "enterbadnetworkmode";
        public static final String EXITBADNETWORKMODE = "exitbadnetworkmode";
    }

    /**
     * @see EventType
     */
    public static final EventType<PublicationLoadStartEvent> PUBLICATIONLOADSTART =
            new d<>(Identifiers.PUBLICATIONLOADSTART);

    /**
     * @see EventType
     */
    public static final EventType<PublicationLoadedEvent> PUBLICATIONLOADED =
            new d<>(Identifiers.PUBLICATIONLOADED);

    /**
     * @see EventType
     */
    public static final EventType<PublicationOfflineEvent> PUBLICATIONOFFLINE =
            new d<>(Identifiers.PUBLICATIONOFFLINE);

    /**
     * @see EventType
     */
    public static final EventType<IntentToFallbackEvent> INTENTTOFALLBACK =
            new d<>(Identifiers.INTENTTOFALLBACK);

}

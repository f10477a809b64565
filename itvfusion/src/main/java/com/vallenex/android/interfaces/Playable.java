package com.vallenex.android.interfaces;

import java.util.ArrayList;

/**
 * Playback getters and setters forward to the unit from setPlayableUnit(). They throw
 * NullPointerException while none is set.
 */
public interface Playable extends CommonInfo, PlayableUnit {
    /**
     * Returns instance of {@link PlayableUnit} associated with this object if it has been set earlier by
     * {@link #setPlayableUnit(PlayableUnit)} call
     *
     * @return instance of {@link PlayableUnit} associated with this object or <code>null</code> if object was not set earlier
     */

    PlayableUnit getPlayableUnit();

    /**
     * Sets/replaces {@link PlayableUnit} instance associated with this object.
     * Prior to set null instance, information must be obtained via {@link #getPlayableUnit()} call
     *
     * @param playableUnit instance of {@link PlayableUnit} to be associated with this object
     */
    void setPlayableUnit(PlayableUnit playableUnit);

    /**
     * Picks PlayableUnit's default on purpose, not the unit's override. It therefore tests
     * getDefaultPlayableResource() here, which itself forwards to the unit.
     */
    @Override
    default boolean isTechnicallyPlayable() {
        return PlayableUnit.super.isTechnicallyPlayable();
    }

    /**
     * Per PlayableUnit, -1 from getPosition() means no manual bookmark.
     */
    @Override
    default void setPosition(int position) {
        getPlayableUnit().setPosition(position);
    }

    @Override
    default int getPosition() {
        return getPlayableUnit().getPosition();
    }

    @Override
    default String getPlayableId() {
        return getPlayableUnit().getPlayableId();
    }

    @Override
    default void setPlayable(Playable playable) {
        getPlayableUnit().setPlayable(playable);
    }

    @Override
    default boolean isTrickplayAllowed() {
        return getPlayableUnit().isTrickplayAllowed();
    }

    @Override
    default boolean isPlaybackDenied(PlayableUnit.DeniedPlatform platform) {
        return getPlayableUnit().isPlaybackDenied(platform);
    }

    @Override
    default String getAnalyticsObjectId() {
        return getPlayableUnit().getAnalyticsObjectId();
    }

    @Override
    default boolean isBookmarkSupported() {
        return getPlayableUnit().isBookmarkSupported();
    }

    @Override
    default boolean isPlayableDirectly() {
        return getPlayableUnit().isPlayableDirectly();
    }

    @Override
    default PlayableResource getDefaultPlayableResource() {
        return getPlayableUnit().getDefaultPlayableResource();
    }

    @Override
    default PlayableResource getPlayableResource(PlayableResource.Protocol preferredProtocol, @PlayableUnit.Encryption int encryption) {
        return getPlayableUnit().getPlayableResource(preferredProtocol, encryption);
    }

    @Override
    default ArrayList<PlayableResource> getMultiplePlayableResources() {
        return getPlayableUnit().getMultiplePlayableResources();
    }

    @Override
    default boolean isWatched() {
        return getPlayableUnit().isWatched();
    }

    @Override
    default void setIsWatched(boolean isWatched) {
        getPlayableUnit().setIsWatched(isWatched);
    }

    @Override
    default int getEndCreditsDuration() {
        return getPlayableUnit().getEndCreditsDuration();
    }

    /**
     * Duration is in seconds, taken from the playable unit.
     */
    @Override
    default int getDuration() {
        return getPlayableUnit().getDuration();
    }
}

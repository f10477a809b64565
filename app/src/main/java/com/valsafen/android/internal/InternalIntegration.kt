/*
 * Defines what a player integration must provide: setup and its check, reset and destroy, state
 * queries and media commands, plus the inherited LifeCycleListener callbacks. Default bodies let
 * an implementation override only the queries and commands it supports.
 */
package com.valsafen.android.internal

import com.valsafen.android.api.player.RequestCallback
import com.valsafen.android.api.source.SourceDescription
import com.valsafen.android.internal.util.lifecycle.LifeCycleListener

interface InternalIntegration: LifeCycleListener {
    fun setup()

    fun verifyIntegrationIsSetup()

    /**
     * Returns null, not false, unless overridden.
     */
    fun isPaused(): Boolean? = null
    /**
     * Unless overridden, this and the next two getters return -1.0.
     */
    fun getCurrentTime(): Double = -1.0
    fun getDuration(): Double = -1.0
    fun getVolume(): Double = -1.0
    fun isMuted(): Boolean = false

    fun reset()

    fun destroy()

    // Playback media related api
    fun play(): Boolean = false
    /**
     * Like play, returns false unless an implementation overrides it.
     */
    fun pause(): Boolean = false
    fun setCurrentTime(currentTime: Double): Boolean = false
    fun setVolume(volume: Double): Unit = Unit
    fun setMuted(muted: Boolean): Unit = Unit
    /**
     * Has no default, so every implementation must handle it; the result goes to the callback.
     */
    fun setSource(source: SourceDescription, callback: RequestCallback<SourceDescription>)
}

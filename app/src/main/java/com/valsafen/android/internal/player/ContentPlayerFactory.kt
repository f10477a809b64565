/*
 * Defines what a player backend factory must provide: a player type and a priority, a check of
 * whether it can play a given source, and a way to build a ContentPlayer from a context, an
 * optional view holder and config, a lifecycle manager and a network object.
 */
package com.valsafen.android.internal.player

import android.content.Context
import com.valsafen.android.api.ValsaFenConfig
import com.valsafen.android.api.source.SourceDescription
import com.valsafen.android.internal.v0.e
import com.valsafen.android.internal.y1.h

internal interface ContentPlayerFactory {
    enum class PlayerPriority {
        MEDIA3,
        MILLICAST,
    }

    val contentPlayerType: e
    val priority: PlayerPriority
    fun canPlaySource(source: SourceDescription): Boolean
    fun createPlayer(
        context: Context,
        viewsHolder: h?,
        config: ValsaFenConfig?,
        lifecycleManager: com.valsafen.android.internal.w1.a_2,
        network: com.valsafen.android.internal.r0.a_2
    ): ContentPlayer
}

/*
 * Holds playback state for the 360-degree player and forwards player log entries to Loggly.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.api.APILoggly
import ar.com.midarix.attv.android.myminerva.db.repository.TableauRepository
import ar.com.midarix.attv.android.myminerva.models.Content360
import ar.com.valrorel.prm.domain.PrmRepository
import ar.com.midarix.attv.android.myminerva.utils.PlayerPayload

class Player360ViewModel(
    private val tableauRepository: TableauRepository,
    private val prmRepository: PrmRepository
) : ViewModel() {
    /**
     * The builder starts preset with a fixed stream URL, and nothing in this class changes it.
     */
    private var content360: Content360.Builder =
        Content360.Builder().url("https://cdn.stage.example/vod/vod/MOVI5000000030012020-contenido360_2/_/vod_dash/MOVI5000000030012020-contenido360_2.mpd")

    /**
     * currentTime and time are public mutable fields that callers read and write; this class never
     * updates them.
     */
    var currentTime = 0.0
    var time: Long = 0

    /**
     * Builds the Loggly model from the context, payload and error details, then passes it straight
     * to ApiRunner for sending. Nothing is returned to the caller.
     */
    fun sendLogglymodel(context: Context, payload: PlayerPayload, playerState: String, errorCode: Int, errorName: String, level: String) {
        APILoggly.createLogglyModel(context, payload, playerState, errorCode, errorName, level).also {
            ApiRunner.sendLogglyModel(it)
        }
    }
}

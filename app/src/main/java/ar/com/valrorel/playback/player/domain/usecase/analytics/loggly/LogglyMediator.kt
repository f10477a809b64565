/*
 * One-method contract that hands a LogErrorEvent to an implementation for Loggly reporting.
 */
package ar.com.valrorel.playback.player.domain.usecase.analytics.loggly

import ar.com.valrorel.playback.player.domain.model.LogErrorEvent

interface LogglyMediator {
    fun sendLogglyAnalytics(log: LogErrorEvent)
}

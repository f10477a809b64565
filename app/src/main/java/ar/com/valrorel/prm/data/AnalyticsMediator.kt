/*
 * Contract for logging an ErrorNetwork; the invoke operator lets callers write mediator(error).
 */
package ar.com.valrorel.prm.data

import ar.com.valrorel.core.common.utils.ErrorNetwork

interface AnalyticsMediator {
    operator fun invoke(errorToLog: ErrorNetwork)
}

/*
 * Invoking it calls stopLog on the injected IM11Client and returns nothing.
 */
package ar.com.valrorel.core.common.domain.useCases

import ar.com.valrorel.core.common.domain.IM11Client

class StopInternalRequestLogsUseCase(private val iM11Client: IM11Client) {
    operator fun invoke() {
        iM11Client.stopLog()
    }
}

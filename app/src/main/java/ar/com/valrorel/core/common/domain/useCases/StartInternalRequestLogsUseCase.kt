/*
 * Invoking it calls startLog on the injected IM11Client and returns nothing.
 */
package ar.com.valrorel.core.common.domain.useCases

import ar.com.valrorel.core.common.domain.IM11Client

class StartInternalRequestLogsUseCase(private val iM11Client: IM11Client) {
    operator fun invoke() {
        iM11Client.startLog()
    }
}

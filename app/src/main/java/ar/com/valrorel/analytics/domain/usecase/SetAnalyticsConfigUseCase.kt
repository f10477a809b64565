/*
 * Passes the analytics config string list directly to the config repository, with no checks of its
 * own.
 */
package ar.com.valrorel.analytics.domain.usecase

import ar.com.valrorel.analytics.domain.IAnalyticsConfigRepository

internal class SetAnalyticsConfigUseCase(private val analyticsConfigRepository: IAnalyticsConfigRepository) {
    operator fun invoke(analyticsConfig: List<String>) {
        return analyticsConfigRepository.setAnalyticsConfig(analyticsConfig)
    }
}

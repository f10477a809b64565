/*
 * Looks up the provider's group, then that group's visual behavior. A null config, an unknown
 * provider, an empty group or a group with no behavior all return a default GroupVisualBehavior.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.utils.OpenForMokkery
import ar.com.valrorel.core.content.domain.models.GroupVisualBehavior
import ar.com.valrorel.core.content.domain.models.ProvidersGroupConfig

@OpenForMokkery
class EvaluateContentExposureUseCase {
    operator fun invoke(
        tvnProviderId: String,
        providersGroupConfig: ProvidersGroupConfig?
    ) = providersGroupConfig?.let { config ->
        config.providerGroups[tvnProviderId]?.takeIf { it.isNotEmpty() }?.let {
            config.groupVisualBehavior[it]
        }
    } ?: GroupVisualBehavior()
}

/*
 * Returns the saved flow access token, or an empty string when none exists.
 */
package ar.com.valrorel.core.login.domain.useCases

import com.russhwolf.settings.Settings

class GetFlowAccessTokenUseCase {
    operator fun invoke(): String {
        return Settings().run {
            getString("FLOW_ACCESS_TOKEN", "")
        }
    }
}

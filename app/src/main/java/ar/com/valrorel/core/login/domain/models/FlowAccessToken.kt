package ar.com.valrorel.core.login.domain.models

/** The auth service's flow access token and the customer's CRM it belongs to. */
data class FlowAccessToken(
    val flowAccessToken: String,
    val crm: String
)

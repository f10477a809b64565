package ar.com.valrorel.domain.usecase

/** Sends an analytics event with its parameters (name to value) through the host app. */
interface GoogleAnalyticsMediator {
    fun logEvent(event: String, vararg params: Pair<String, String>)
}

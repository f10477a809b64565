package ar.com.valrorel.analytics.domain

/** Keeps the analytics configuration. */
interface IAnalyticsConfigRepository {
    fun setAnalyticsConfig(analyticsConfig: List<String>)
}

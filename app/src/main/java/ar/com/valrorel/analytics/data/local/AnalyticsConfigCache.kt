package ar.com.valrorel.analytics.data.local

import ar.com.valrorel.core.logger.data.LogLevel

/**
 * Both levels start at CRITICAL; the vars let callers change them later.
 */
class AnalyticsConfigCache(
    var logglyLogLevel: LogLevel = LogLevel.CRITICAL,
    var metricLogLevel: LogLevel = LogLevel.CRITICAL
)

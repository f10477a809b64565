package ar.com.valrorel.analytics.data.local

import ar.com.valrorel.analytics.domain.entity.LogsConfigQueueStrategy
import ar.com.valrorel.core.logger.data.LogLevel

/**
 * The log levels and queue settings the analytics commands read on every call; every level starts
 * at CRITICAL and the vars let the configuration change them later.
 */
class AnalyticsConfigCache(
    var logglyLogLevel: LogLevel = LogLevel.CRITICAL,
    var metricLogLevel: LogLevel = LogLevel.CRITICAL,
    var eventsLogLevel: LogLevel = LogLevel.CRITICAL,
    var metricsHttpRequestLogLevel: LogLevel = LogLevel.CRITICAL,
    var metricsInternalRequestLogLevel: LogLevel = LogLevel.CRITICAL,
    var metricsMetricLogLevel: LogLevel = LogLevel.CRITICAL,
    var metricsUiErrorLogLevel: LogLevel = LogLevel.CRITICAL,
    var queueStrategyConfig: LogsConfigQueueStrategy = LogsConfigQueueStrategy()
)

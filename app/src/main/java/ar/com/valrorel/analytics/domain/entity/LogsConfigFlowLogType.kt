/*
 * Lists the log flows that a LogsConfigFlowLog can assign a level to.
 */
package ar.com.valrorel.analytics.domain.entity

enum class LogsConfigFlowLogType {
    LOGGLY, METRICS, EVENTS, METRICS_HTTP_REQUEST, METRICS_INTERNAL_REQUEST, METRICS_METRIC, METRICS_UI_ERROR
}

/*
 * Metric kinds whose toString gives their text form; UI_ERROR prints in camel case as uiError,
 * unlike the snake-case others.
 */
package ar.com.valrorel.analytics.domain.entity

enum class MetricType {
    HTTP_REQUEST {
        override fun toString() = "http_request"
    },
    INTERNAL_REQUEST {
        override fun toString() = "internal_request"
    },
    METRIC {
        override fun toString() = "metric"
    },
    UI_ERROR {
        override fun toString() = "uiError"
    }
}

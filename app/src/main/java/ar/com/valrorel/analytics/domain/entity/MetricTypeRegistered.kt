/*
 * Internal metric names; FLOW_TOTAL_TIME's toString returns flowTotalTime.
 */
package ar.com.valrorel.analytics.domain.entity

internal enum class MetricTypeRegistered {
    FLOW_TOTAL_TIME {
        override fun toString() = "flowTotalTime"
    }
}

/*
 * Holds the endpoint path the radio analytics service posts events to.
 */
package ar.com.valrorel.analytics.data.remote.api

const val RADIO_MUSIC_ANALYTICS_SQS = "/events/v1/analytics/sqs"

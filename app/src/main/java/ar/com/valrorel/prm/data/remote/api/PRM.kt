/*
 * Relative request paths that the services pass to path() after the host.
 */
package ar.com.valrorel.prm.data.remote.api

const val CHANNEL_CONTENT = "api/v1/content/channel"
const val CDN_TOKEN = "prm/v1/cdnToken"
const val CONCURRENCY = "prm/v1/concurrency"
const val CONTENT_SOURCE = "prm/v1/contentSource"

/*
 * Holds the path of the content configuration JSON that ContentConfigService requests.
 */
package ar.com.valrorel.core.contentConfig.data.remote.api

const val CONTENT_CONFIG = "/common/content_config.json"

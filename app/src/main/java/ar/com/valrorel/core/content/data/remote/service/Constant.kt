/*
 * Defines the request path CustomBufferService uses to fetch the custom buffer configuration.
 */
package ar.com.valrorel.core.content.data.remote.service

const val CUSTOM_BUFFER_CONFIG = "/common/custom_buffer.json"

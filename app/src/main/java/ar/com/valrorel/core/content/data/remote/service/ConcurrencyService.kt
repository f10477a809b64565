/*
 * Defines a relative API path string for the content channel resource.
 */
package ar.com.valrorel.core.content.data.remote.service

const val CONTENT_CHANNEL = "api/v1/content/channel"

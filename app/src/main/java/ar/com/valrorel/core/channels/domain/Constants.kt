/*
 * Declares top-level constants for channel content: a content type, a size and a comma-separated
 * list of channel types.
 */
package ar.com.valrorel.core.channels.domain

const val CHANNEL_CONTENT_TYPE = "live_tv"
const val CHANNELS_CONTENT_SIZE = 1000

// Channel types
const val CHANNEL_CHANNEL_TYPES = "LIVE,EAS"

/*
 * Immutable record of one content entry on a channel, with start and end times and a restriction
 * flag.
 */
package ar.com.valrorel.core.channels.domain.models

data class ChannelContentItem(
    val channelId: String,
    val id: String,
    val contentType: String,
    val title: String,
    val contentDescription: String,
    val startTime: Long,
    val endTime: Long,
    val isRestricted: Boolean,
    val uri: String,
)

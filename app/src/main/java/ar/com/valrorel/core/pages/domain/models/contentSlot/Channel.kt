/*
 * Holds one channel as an ISlot item; only channelNumber is mutable, defaulting to 0.
 */
package ar.com.valrorel.core.pages.domain.models.contentSlot

data class Channel(
    val id: String,
    val title: String,
    val contentType: String,
    val parentalLevel: ParentalLevel,
    val imageUrl: String,
    var channelNumber: Int = 0
) : ISlot

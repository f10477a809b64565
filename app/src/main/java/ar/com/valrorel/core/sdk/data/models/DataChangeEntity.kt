/*
 * Lists the entity kinds that DataChange.entity can name. Each constant is read and written under
 * its PascalCase @SerialName.
 */
package ar.com.valrorel.core.sdk.data.models

import kotlinx.serialization.SerialName

/**
 * Entidades afectadas por un DataChange.
 */
enum class DataChangeEntity {
    @SerialName("Profile") PROFILE,
    @SerialName("Favorite") FAVORITE,
    /**
     * The serialized name stays FavoritesList even if this constant is renamed.
     */
    @SerialName("FavoritesList") FAVORITES_LIST,
    @SerialName("Bookmark") BOOKMARK,
    @SerialName("Purchase") PURCHASE,
    @SerialName("RecordingSchedule") RECORDING_SCHEDULE,
    @SerialName("Recording") RECORDING,
    @SerialName("StoredSearch") STORED_SEARCH
}

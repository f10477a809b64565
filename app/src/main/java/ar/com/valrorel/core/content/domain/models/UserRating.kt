/*
 * Content rating levels, each carrying a string value.
 */
package ar.com.valrorel.core.content.domain.models

import kotlinx.serialization.Serializable

@Serializable
enum class UserRating(val value: String = "") {
    UNAVAILABLE,
    OFF("off"),
    DISLIKE("dislike"),
    LIKE("like"),
    SUPERLIKE("superlike");

    companion object {
        /**
         * Linear search over entries; unmatched strings yield null.
         */
        fun fromValue(value: String): UserRating? = entries.find { it.value == value }
    }
}

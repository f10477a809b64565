/*
 * Serializable credits model with lists of actors and directors, each entry holding a first name,
 * last name and role name.
 */
package ar.com.valrorel.core.content.domain.models.contentSlot

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding fills missing keys, and a bare instance starts with empty
 * lists.
 */
@Serializable
data class Credits(
    var actors: List<Actor> = emptyList(),
    var directors: List<Director> = emptyList(),
) {
    @Serializable
    data class Actor(
        var firstname: String = "",
        var lastname: String = "",
        var rolename: String = ""
    )

    @Serializable
    data class Director(
        var firstname: String = "",
        var lastname: String = "",
        var rolename: String = "",
    )
}

package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding still succeeds when credits, either list or a name is
 * absent; missing credits stays null.
 */
@Serializable
data class ContentModelLegacy(
    private val credits: Credits? = null
) : IValidateSlot
{
    @Serializable
    data class Credits(
        val directors: List<Director> = emptyList(),
        val actors: List<Actor> = emptyList()
    ) {

        @Serializable
        data class Director(
            var firstName: String = "",
            var lastName: String = ""
        )

        @Serializable
        data class Actor(
            var firstName: String = "",
            var lastName: String = ""
        )
    }
}

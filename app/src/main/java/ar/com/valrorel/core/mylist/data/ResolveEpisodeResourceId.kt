package ar.com.valrorel.core.mylist.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.Episodes

/**
 * Devuelve el resourceId del episodio sugerido (posición suggIdx del padre, contando desde 1),
 * o un [ErrorNetwork] si ese episodio no existe.
 *
 * @param episodes Los episodios y su contenido padre.
 */
internal suspend fun resolveEpisodeResourceId(episodes: Episodes): Either<String, ErrorNetwork> {
    // suggIdx counts from 1, so suggIdx 1 reads items[0]. Zero, negative or too-large values give
    // "Episode not found" instead of throwing.
    val resourceId =
        episodes.items
            .getOrNull(episodes.parent.suggIdx - 1)
            ?.resourceId
            ?: return Either.Fail(ErrorNetwork("Episode not found"))

    return Either.Success(resourceId)
}

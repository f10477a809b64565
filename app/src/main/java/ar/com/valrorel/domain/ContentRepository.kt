package ar.com.valrorel.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.DetailSeries
import kotlinx.coroutines.flow.Flow

/** The content listings the episodes repository reads: a series with its seasons, a season with its episodes. */
interface ContentRepository {
    /** The series with this id at its address, with its seasons. */
    fun getEpisodes(id: String, uri: String): Flow<Either<DetailSeries, ErrorNetwork>>

    /** The season with this id, with its episodes listed at children. */
    fun getSeasonEpisodes(seasonId: String, children: String, reload: Boolean): Flow<Either<DetailSeries, ErrorNetwork>>
}

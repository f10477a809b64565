/*
 * Returns search stripe ids for a section, from the commonData cache when useCache is set and the
 * cached value is non-blank, otherwise from getSearchStripesIdRemote.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun PagesRepositoryImpl.searchStripesIdFlow(
    useCache: Boolean,
    sectionId: String,
): Flow<Either<String, ErrorNetwork>> = flow {
    val cached = if (useCache) commonData.searchStripesIds else null
    if (!cached.isNullOrBlank()) {
        emit(Either.success(cached))
        return@flow
    }

    val entries = getSearchStripesIdRemote(sectionId)
    // Blank results are not stored, so the next call fetches them again.
    if (entries.isNotBlank()) commonData.searchStripesIds = entries
    emit(Either.success(entries))
}

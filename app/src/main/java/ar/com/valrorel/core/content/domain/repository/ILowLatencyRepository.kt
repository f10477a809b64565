/*
 * Declares the low-latency settings of the custom buffer config, each returned as a Flow of Either
 * with ErrorNetwork. clearCache sits beside the getters, which points to implementations holding
 * cached values.
 */
package ar.com.valrorel.core.content.domain.repository

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.customBuffer.LowLatencyContentConfig
import ar.com.valrorel.core.content.domain.models.customBuffer.LowLatencyPlayerConfig
import kotlinx.coroutines.flow.Flow

/** The low-latency settings of the custom buffer config, and the contents they apply to. */
interface ILowLatencyRepository {
    fun getLowLatencyPlayerConfigValues(): Flow<Either<LowLatencyPlayerConfig, ErrorNetwork>>

    fun getLowLatencyContentConfigValues(): Flow<Either<LowLatencyContentConfig, ErrorNetwork>>

    /**
     * The available contents come back as plain strings, not as content models.
     */
    fun getLowLatencyAvailableContents(): Flow<Either<List<String>, ErrorNetwork>>

    fun clearCache()
}

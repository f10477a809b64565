package ar.com.valrorel.core.content.domain.repository

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.customBuffer.ExtraBuffer
import kotlinx.coroutines.flow.Flow

/** The extra buffer of the custom buffer config: the contents that get one, and the defaults. */
interface IExtraBufferRepository {
    fun getExtraBufferContentList(): Flow<Either<ExtraBuffer, ErrorNetwork>>

    fun clearCache()
}

/*
 * Exposes the repository's client-device lookup as a use case and passes its result flow through
 * unchanged.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.ClientDeviceEntity
import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow

/** This device as the back end registered it. */
class GetClientDeviceUseCase(private val iAccountsRepository: IAccountsRepository) {
    /**
     * Success carries the device entity and failure carries an ErrorNetwork; this use case adds no
     * mapping or retry.
     */
    operator fun invoke(): Flow<Either<ClientDeviceEntity, ErrorNetwork>> =
        iAccountsRepository.getClientDevice()
}

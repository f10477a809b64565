/*
 * Stores a user id through UserIdRepository and supplies None when the caller omits the kind,
 * since the repository's set requires one.
 */
package ar.com.valrorel.core.network.domain.useCase

import ar.com.valrorel.core.network.domain.entity.UserIdEntity
import ar.com.valrorel.core.network.domain.repository.UserIdRepository

class SetUserIdUseCase(
    private val userIdRepository: UserIdRepository
){
    suspend operator fun invoke(id: String, type: UserIdEntity.Type = UserIdEntity.Type.None) =
        userIdRepository.set(id, type)
}

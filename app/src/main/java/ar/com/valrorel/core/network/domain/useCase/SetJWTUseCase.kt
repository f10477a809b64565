/*
 * Stores a JWT through JWTRepository and tags it Account unless told otherwise, whereas a direct
 * repository call defaults to None.
 */
package ar.com.valrorel.core.network.domain.useCase

import ar.com.valrorel.core.network.domain.entity.JWTEntity
import ar.com.valrorel.core.network.domain.repository.JWTRepository

class SetJWTUseCase(
    private val jwtRepository: JWTRepository
){
    suspend operator fun invoke(jwt: String, type: JWTEntity.Type = JWTEntity.Type.Account) =
        jwtRepository.set(jwt, type)
}

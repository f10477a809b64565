/*
 * Contract for clearing, reading and storing user ids by kind; set has no default kind, unlike
 * get.
 */
package ar.com.valrorel.core.network.domain.repository

import ar.com.valrorel.core.network.domain.entity.UserIdEntity

interface UserIdRepository {
    suspend fun clear()
    suspend fun get(type: UserIdEntity.Type = UserIdEntity.Type.None): UserIdEntity?
    suspend fun set(id: String, type: UserIdEntity.Type)
}

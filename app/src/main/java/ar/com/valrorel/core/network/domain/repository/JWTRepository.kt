/*
 * Contract for clearing, reading and writing stored JWTs by kind; get may return null, and kind
 * defaults to None.
 */
package ar.com.valrorel.core.network.domain.repository

import ar.com.valrorel.core.network.domain.entity.JWTEntity

interface JWTRepository {
    suspend fun clear()
    suspend fun get(type: JWTEntity.Type = JWTEntity.Type.None): JWTEntity?
    suspend fun set(jwt: String, type: JWTEntity.Type = JWTEntity.Type.None)
}

/*
 * Stores JWTs in the database keyed by each type's string. A read rebuilds a JWTEntity carrying
 * the requested type.
 */
package ar.com.valrorel.core.network.data

import ar.com.valrorel.core.database.common.JwtDatabase
import ar.com.valrorel.core.network.domain.entity.JWTEntity
import ar.com.valrorel.core.network.domain.repository.JWTRepository

/** The tokens of each type, kept in the database. */
class JWTRepositoryImpl(private val database: JwtDatabase) : JWTRepository {
    override suspend fun clear() = database.delete()

    /**
     * Returns null whenever the database read finds nothing for that type's key.
     */
    override suspend fun get(type: JWTEntity.Type): JWTEntity? =
        database.read(type.string)?.let { JWTEntity(it, type) }

    override suspend fun set(jwt: String, type: JWTEntity.Type) = database.update(jwt, type.string)
}

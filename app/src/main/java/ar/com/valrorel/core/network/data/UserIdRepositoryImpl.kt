/*
 * Keeps user ids in the database with each type's string as the key; get pairs the stored id with
 * the type asked for.
 */
package ar.com.valrorel.core.network.data

import ar.com.valrorel.core.database.common.UserIdDatabase
import ar.com.valrorel.core.network.domain.entity.UserIdEntity
import ar.com.valrorel.core.network.domain.repository.UserIdRepository

/** The user ids of each type, kept in the database. */
class UserIdRepositoryImpl(private val database: UserIdDatabase) : UserIdRepository {
    override suspend fun clear() = database.delete()

    override suspend fun get(type: UserIdEntity.Type): UserIdEntity? =
        database.read(type.string)?.let { UserIdEntity(it, type) }

    /**
     * Writes go through update, with the type's string as the key.
     */
    override suspend fun set(id: String, type: UserIdEntity.Type) = database.update(id, type.string)
}

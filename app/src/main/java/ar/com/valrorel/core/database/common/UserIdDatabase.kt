/*
 * Keeps user ids keyed by a type string, like the token store, but can also clear one type alone.
 */
package ar.com.valrorel.core.database.common

import ar.com.valrorel.core.database.Database

class UserIdDatabase(database: Database){

    private val dbQuery = database.core.userIdEntityQueries

    /**
     * Returns null when no row matches the type; if several match, only the first is used.
     */
    fun read(type: String): String? {
        return dbQuery.selectUserIdType(type).executeAsList().firstOrNull()?.userId
    }

    fun update(userId: String, type: String) {
        dbQuery.removeUserId(type)
        dbQuery.insertUserId(userId, type)
    }
    fun delete(type: String) {
        dbQuery.removeUserId(type)
    }

    fun delete() {
        dbQuery.removeUserIdAll()
    }

}

/*
 * Stores JWT strings keyed by a type string through the database's query object, with read,
 * replace and clear-all operations.
 */
package ar.com.valrorel.core.database.common

import ar.com.valrorel.core.database.Database

class JwtDatabase(database: Database){

    private val dbQuery = database.core.jwtEntityQueries

    fun read(type: String): String? {
        return dbQuery.selectJwtType(type).executeAsList().firstOrNull()?.token
    }

    /**
     * Removing first means this call leaves a single row for the type.
     */
    fun update(jwt: String, type: String) {
        dbQuery.removeJwt(type)
        dbQuery.insertJwt(jwt, type)
    }
    fun delete() {
        dbQuery.removeJwtAll()
    }

}

/*
 * Stores tokens keyed by a type string in the Jwt table and reads them back, either as Jwt values
 * or through a caller-supplied mapper. Every write runs through the SqlDriver and then notifies
 * the "Jwt" key. Both the plain selectJwtAll query and the inner SelectJwtTypeQuery listen on that
 * key, so open queries are told to re-run after any insert or delete.
 */
package ar.com.valrorel.core.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class JwtEntityQueries(
    driver: SqlDriver
) : TransacterImpl(driver) {
    /**
     * The type argument is bound as the only WHERE parameter each time the query executes, so
     * every execution reads fresh rows. A null token or type column throws at !!.
     */
    public fun <T : Any> selectJwtType(type: String, mapper: (token: String, type: String) -> T): Query<T> =
        SelectJwtTypeQuery(type) { cursor ->
            mapper(
              cursor.getString(0)!!,
              cursor.getString(1)!!
        )
      }

    public fun selectJwtType(type: String): Query<Jwt> = selectJwtType(type) { token, type_ ->
            Jwt(   
            token,
            type_
    )
  }

    public fun <T : Any> selectJwtAll(mapper: (token: String, type: String) -> T): Query<T> {
        return Query(1383981736, arrayOf("Jwt"), driver, "JwtEntity.sq", "selectJwtAll", """
  |SELECT Jwt.token, Jwt.type
  |FROM Jwt
  """.trimMargin()) { cursor -> 
            mapper(
              cursor.getString(0)!!,
              cursor.getString(1)!!
        )
      }
  }

    public fun selectJwtAll(): Query<Jwt> = selectJwtAll { token, type ->
            Jwt(   
            token,
            type
    )
  }

    public fun insertJwt(token: String, type: String) {
        driver.execute(2023572828, """
  |INSERT INTO Jwt (token, type)
  |VALUES (?, ?)
  """.trimMargin(), 2) {
    bindString(0, token)
    bindString(1, type)
  }
        notifyQueries(2023572828) { emit ->
      emit("Jwt")
    }
  }

    /**
     * Deletes every row whose type equals the argument. If no row matches, nothing changes, but
     * listeners are still notified.
     */
    public fun removeJwt(type: String) {
        driver.execute(-604555343, """
  |DELETE FROM Jwt
  |WHERE type == ?
  """.trimMargin(), 1) {
    bindString(0, type)
  }
        notifyQueries(-604555343) { emit ->
      emit("Jwt")
    }
  }

    public fun removeJwtAll() {
        driver.execute(-1510285264, """DELETE FROM Jwt""", 0)
        notifyQueries(-1510285264) { emit ->
      emit("Jwt")
    }
  }

    /**
     * Carries the type argument that the base Query constructor cannot hold. Listeners attach by
     * the table name "Jwt", not by type, so a write of any type notifies this query.
     */
    private inner class SelectJwtTypeQuery<out T : Any>(
        public val type: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("Jwt", listener = listener)
          }

        override fun removeListener(listener: Listener) {
            driver.removeListener("Jwt", listener = listener)
          }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-45660397, """
  |SELECT Jwt.token, Jwt.type FROM Jwt
  |WHERE type == ?
  """.trimMargin(), mapper, 1) {
    bindString(0, type)
  }

        override fun toString(): String = "JwtEntity.sq:selectJwtType"
  }
}

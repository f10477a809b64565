/*
 * Stores and reads token rows tagged by a type string in the Jwt table. The two reads return Query
 * objects that run their SQL each time they are executed and re-run when notified; the three
 * writes change the table and then notify. Notification goes through two copy-on-write lists of
 * live queries, one per read, and each write notifies both lists, since any insert or delete can
 * change either result. Both readers map column 0 to the token and column 1 to the type.
 */
package ar.com.valrorel.core.database.dataBase

import ar.com.valrorel.core.database.Jwt
import ar.com.valrorel.core.database.JwtEntityQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class JwtEntityQueriesImpl(
  private val database: CoreKmmFlowDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), JwtEntityQueries {
  /**
   * Holds the live selectJwtType queries that notifyQueries walks after a write; copy-on-write
   * lets that walk run while listeners come and go.
   */
  internal val selectJwtType: MutableList<Query<*>> = copyOnWriteList()

  internal val selectJwtAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The !! holds because both columns are declared NOT NULL in the schema.
   */
  public override fun <T : Any> selectJwtType(type: String, mapper: (token: String, type: String)
      -> T): Query<T> = SelectJwtTypeQuery(type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  /**
   * type_ keeps the mapper argument from shadowing the method's own type parameter.
   */
  public override fun selectJwtType(type: String): Query<Jwt> = selectJwtType(type) { token, type_ ->
    Jwt(
      token,
      type_
    )
  }

  public override fun <T : Any> selectJwtAll(mapper: (token: String, type: String) -> T): Query<T> =
      Query(1_383_981_736, selectJwtAll, driver, "JwtEntity.sq", "selectJwtAll", """
  |SELECT Jwt.*
  |FROM Jwt
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public override fun selectJwtAll(): Query<Jwt> = selectJwtAll { token, type ->
    Jwt(
      token,
      type
    )
  }

  /**
   * The table has no key, so inserting twice with type "access" leaves two rows, and
   * selectJwtType("access") then returns both.
   */
  public override fun insertJwt(token: String, type: String) {
    driver.execute(2_023_572_828, """
        |INSERT INTO Jwt (token, type)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(1, token)
          bindString(2, type)
        }
    notifyQueries(2_023_572_828) { database.jwtEntityQueries.selectJwtType +
        database.jwtEntityQueries.selectJwtAll }
  }

  /**
   * Deletes every row whose type matches, so duplicates left by repeated inserts all go at once.
   */
  public override fun removeJwt(type: String) {
    driver.execute(-604_555_343, """
        |DELETE FROM Jwt
        |WHERE type == ?
        """.trimMargin(), 1) {
          bindString(1, type)
        }
    notifyQueries(-604_555_343) { database.jwtEntityQueries.selectJwtType +
        database.jwtEntityQueries.selectJwtAll }
  }

  public override fun removeJwtAll() {
    driver.execute(-1_510_285_264, """DELETE FROM Jwt""", 0)
    notifyQueries(-1_510_285_264) { database.jwtEntityQueries.selectJwtType +
        database.jwtEntityQueries.selectJwtAll }
  }

  /**
   * Inner class so execute can use the outer driver and register in the selectJwtType list; type
   * is bound again on every execute, so a notified query re-reads current rows for the same type.
   */
  private inner class SelectJwtTypeQuery<out T : Any>(
    public val type: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectJwtType, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-45_660_397, """
    |SELECT * FROM Jwt
    |WHERE type == ?
    """.trimMargin(), 1) {
      bindString(1, type)
    }

    public override fun toString(): String = "JwtEntity.sq:selectJwtType"
  }
}

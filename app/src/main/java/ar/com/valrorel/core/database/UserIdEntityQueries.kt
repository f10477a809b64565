/*
 * Reads and writes the UserId table through a SqlDriver. It can look up rows by type, list all
 * rows, insert a pair, and delete rows by type or all at once. Each read returns a Query listening
 * on the "UserId" key, and each write notifies that key after executing, so observing queries
 * re-run. Column indexes in every mapper follow the SELECT order: userId, then type.
 */
package ar.com.valrorel.core.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class UserIdEntityQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The !! on each column throws if the row holds NULL there.
   */
  public fun <T : Any> selectUserIdType(type: String, mapper: (userId: String, type: String) -> T):
      Query<T> = SelectUserIdTypeQuery(type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun selectUserIdType(type: String): Query<UserId> = selectUserIdType(type) { userId, type_
      ->
    UserId(
      userId,
      type_
    )
  }

  /**
   * No parameter needs binding here, so the library's Query factory is used with the table key
   * instead of a dedicated query class.
   */
  public fun <T : Any> selectUserIdAll(mapper: (userId: String, type: String) -> T): Query<T> =
      Query(-1261368958, arrayOf("UserId"), driver, "UserIdEntity.sq", "selectUserIdAll",
      "SELECT UserId.userId, UserId.type FROM UserId") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun selectUserIdAll(): Query<UserId> = selectUserIdAll { userId, type ->
    UserId(
      userId,
      type
    )
  }

  public fun insertUserId(userId: String, type: String) {
    // There is no conflict clause, so the outcome for an existing pair depends on the table's
    // constraints.
    driver.execute(-591041636, """
        |INSERT INTO UserId (userId, type)
        |VALUES ( ?, ?)
        """.trimMargin(), 2) {
          bindString(0, userId)
          bindString(1, type)
        }
    notifyQueries(-591041636) { emit ->
      emit("UserId")
    }
  }

  /**
   * Deletes every row with a matching type, which may remove several user ids at once.
   */
  public fun removeUserId(type: String) {
    driver.execute(2096422183, """
        |DELETE FROM UserId
        |WHERE  type == ?""".trimMargin(), 1) {
          bindString(0, type)
        }
    notifyQueries(2096422183) { emit ->
      emit("UserId")
    }
  }

  /**
   * Clears the whole table, whatever the type.
   */
  public fun removeUserIdAll() {
    driver.execute(1393868538, """DELETE FROM UserId""", 0)
    notifyQueries(1393868538) { emit ->
      emit("UserId")
    }
  }

  /**
   * Keeps the type so that each execute re-binds it. Listeners are keyed by table, so any UserId
   * write refreshes this query.
   */
  private inner class SelectUserIdTypeQuery<out T : Any>(
    public val type: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("UserId", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("UserId", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-447153287, """
    |SELECT UserId.userId, UserId.type FROM UserId
    |WHERE type == ?
    """.trimMargin(), mapper, 1) {
      bindString(0, type)
    }

    override fun toString(): String = "UserIdEntity.sq:selectUserIdType"
  }
}

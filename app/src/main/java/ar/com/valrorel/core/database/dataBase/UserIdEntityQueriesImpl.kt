/*
 * Stores and reads pairs of user id and type in the UserId table through a SqlDriver. Reads return
 * SQLDelight Query objects whose mapper turns each cursor row into a value, by default a UserId.
 * Each write runs its SQL, then notifies the listener lists held by database.userIdEntityQueries
 * so that live queries re-run.
 */
package ar.com.valrorel.core.database.dataBase

import ar.com.valrorel.core.database.UserId
import ar.com.valrorel.core.database.UserIdEntityQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class UserIdEntityQueriesImpl(
  private val database: CoreKmmFlowDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), UserIdEntityQueries {
  /**
   * Listener list for queries built by selectUserIdType. SelectUserIdTypeQuery hands it to Query,
   * and every write notifies it.
   */
  internal val selectUserIdType: MutableList<Query<*>> = copyOnWriteList()

  internal val selectUserIdAll: MutableList<Query<*>> = copyOnWriteList()

  override fun <T : Any> selectUserIdType(type: String, mapper: (userId: String, type: String) -> T):
      Query<T> = SelectUserIdTypeQuery(type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  override fun selectUserIdType(type: String): Query<UserId> = selectUserIdType(type) { userId, type_ ->
    UserId(userId, type_)
  }

  override fun <T : Any> selectUserIdAll(mapper: (userId: String, type: String) -> T):
      Query<T> = Query(-1261368958, selectUserIdAll, driver, "UserIdEntity.sq", "selectUserIdAll",
      "SELECT * FROM UserId") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  override fun selectUserIdAll(): Query<UserId> = selectUserIdAll { userId, type ->
    UserId(userId, type)
  }

  override fun insertUserId(userId: String, type: String) {
    driver.execute(-591041636, """
        |INSERT INTO UserId (userId, type)
        |VALUES ( ?, ?)
        """.trimMargin(), 2) {
          bindString(1, userId)
          bindString(2, type)
        }
    // Notifies both lists, so a selectUserIdType("x") query re-runs after any insert, even one of
    // another type.
    notifyQueries(-591041636) {
      database.userIdEntityQueries.selectUserIdAll +
          database.userIdEntityQueries.selectUserIdType
    }
  }

  /**
   * Deletes every row whose type equals the argument. If no row matches, the table is unchanged
   * but listeners are still notified.
   */
  override fun removeUserId(type: String) {
    driver.execute(2096422183, """
        |DELETE FROM UserId
        |WHERE  type == ?
        """.trimMargin(), 1) {
          bindString(1, type)
        }
    notifyQueries(2096422183) {
      database.userIdEntityQueries.selectUserIdAll +
          database.userIdEntityQueries.selectUserIdType
    }
  }

  override fun removeUserIdAll() {
    driver.execute(1393868538, """DELETE FROM UserId""", 0)
    notifyQueries(1393868538) {
      database.userIdEntityQueries.selectUserIdAll +
          database.userIdEntityQueries.selectUserIdType
    }
  }

  private inner class SelectUserIdTypeQuery<out T : Any>(
    public val type: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectUserIdType, mapper) {
    /**
     * Runs again on each execution, binding this instance's type to the single placeholder.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-447153287, """
    |SELECT * FROM UserId
    |WHERE type == ?
    """.trimMargin(), 1) {
      bindString(1, type)
    }

    override fun toString(): String = "UserIdEntity.sq:selectUserIdType"
  }
}

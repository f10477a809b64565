/*
 * Binds one jump point row onto a prepared statement: the nullable id, the content id and type
 * name as strings, then jumpFrom and jumpTo as longs, at parameters 1 to 5.
 */
package ar.com.valrorel.core.database.dataBase

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class InsertContentJumpPointLambda(
  private val id: Long?,
  private val contentId: String,
  private val typeName: String,
  private val jumpFrom: Long,
  private val jumpTo: Long,
) : Function1<SqlPreparedStatement, Unit> {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, id)
    statement.bindString(2, contentId)
    statement.bindString(3, typeName)
    statement.bindLong(4, jumpFrom)
    statement.bindLong(5, jumpTo)
  }
}

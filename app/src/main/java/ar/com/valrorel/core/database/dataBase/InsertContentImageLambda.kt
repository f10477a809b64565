/*
 * Binds the six values of one content image row onto a prepared statement when invoked, at
 * parameters 1 to 6; a null id is passed through as null.
 */
package ar.com.valrorel.core.database.dataBase

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class InsertContentImageLambda(
  private val id: Long?,
  private val contentId: String,
  private val prefix: String,
  private val sufix: String,
  private val usage: String,
  private val format: String,
) : Function1<SqlPreparedStatement, Unit> {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, id)
    statement.bindString(2, contentId)
    statement.bindString(3, prefix)
    statement.bindString(4, sufix)
    statement.bindString(5, usage)
    statement.bindString(6, format)
  }
}

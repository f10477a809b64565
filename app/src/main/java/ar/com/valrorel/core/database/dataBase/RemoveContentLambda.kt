/*
 * Binds the content row's id as parameter 1 of the prepared statement it is invoked with.
 */
package ar.com.valrorel.core.database.dataBase

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class RemoveContentLambda(private val id: String) : Function1<SqlPreparedStatement, Unit> {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(1, id)
  }
}

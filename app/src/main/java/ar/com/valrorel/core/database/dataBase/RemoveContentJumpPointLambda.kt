/*
 * Binds the content id as the only parameter, at position 1, of the prepared statement given to
 * invoke.
 */
package ar.com.valrorel.core.database.dataBase

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class RemoveContentJumpPointLambda(private val contentId: String) : Function1<SqlPreparedStatement, Unit> {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(1, contentId)
  }
}

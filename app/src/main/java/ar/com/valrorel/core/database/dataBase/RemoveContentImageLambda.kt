/*
 * Binds the content id as the single parameter, position 1, of the prepared statement passed in.
 */
package ar.com.valrorel.core.database.dataBase

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class RemoveContentImageLambda(private val contentId: String) : Function1<SqlPreparedStatement, Unit> {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(1, contentId)
  }
}

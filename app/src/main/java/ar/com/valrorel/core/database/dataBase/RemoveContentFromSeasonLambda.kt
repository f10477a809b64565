/*
 * Binds the season id as parameter 1 of the prepared statement passed to invoke; nothing else is
 * bound.
 */
package ar.com.valrorel.core.database.dataBase

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class RemoveContentFromSeasonLambda(private val seasonId: String) : Function1<SqlPreparedStatement, Unit> {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(1, seasonId)
  }
}

/*
 * Binds the season id as the only parameter, at position 1, of the statement passed in.
 */
package ar.com.valrorel.core.database.dataBase

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class InsertContentSeasonLambda(private val seasonId: String) : Function1<SqlPreparedStatement, Unit> {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(1, seasonId)
  }
}

/*
 * Binds the seasonId held by the given SelectContentSeasonIdQuery as parameter 1 of the statement
 * when invoked.
 */
package ar.com.valrorel.core.database.dataBase

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SelectContentSeasonIdQueryExecuteLambda(private val query: ContentEntityQueriesImpl.SelectContentSeasonIdQuery) :
  Function1<SqlPreparedStatement, Unit> {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(1, query.seasonId)
  }
}

/*
 * Binds the id held by the given SelectContentQuery as the only statement parameter, at position
 * 1.
 */
package ar.com.valrorel.core.database.dataBase

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SelectContentQueryExecuteLambda(private val query: ContentEntityQueriesImpl.SelectContentQuery) :
  Function1<SqlPreparedStatement, Unit> {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(1, query.id)
  }
}

/*
 * Binds the contentId held by the given SelectContentImageQuery as parameter 1 of the statement
 * when invoked.
 */
package ar.com.valrorel.core.database.dataBase

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SelectContentImageQueryExecuteLambda(private val query: ContentEntityQueriesImpl.SelectContentImageQuery) :
  Function1<SqlPreparedStatement, Unit> {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(1, query.contentId)
  }
}

/*
 * Binds the contentId held by the given SelectContentJumpPointQuery as parameter 1 of the
 * statement when invoked.
 */
package ar.com.valrorel.core.database.dataBase

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SelectContentJumpPointQueryExecuteLambda(private val query: ContentEntityQueriesImpl.SelectContentJumpPointQuery) :
  Function1<SqlPreparedStatement, Unit> {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(1, query.contentId)
  }
}

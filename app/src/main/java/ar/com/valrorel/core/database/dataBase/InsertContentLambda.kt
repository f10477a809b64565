/*
 * Holds the twenty column values of one content row and binds them to parameters 1 to 20 of a
 * prepared statement when invoked. The parameter order here has to match the statement's
 * placeholder order. It also has to match the column order SelectContentCursorMapper reads back.
 */
package ar.com.valrorel.core.database.dataBase

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class InsertContentLambda(
  private val id: String,
  private val type: String,
  private val title: String,
  private val genre: String,
  private val releasedYear: Long,
  private val runtime: Long,
  private val bookmarkPosition: Long,
  private val purchased: Boolean?,
  private val purchasedProof: String,
  private val contentType: String,
  private val resourceId: String,
  private val endCreditsDuration: Long?,
  private val seasonId: String,
  private val seriesId: String,
  private val episodeNumber: Long?,
  private val seasonNumber: Long?,
  private val episodeTitle: String,
  private val reducedDescription: String,
  private val description: String,
  private val price: Float?,
) : Function1<SqlPreparedStatement, Unit> {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(1, id)
    statement.bindString(2, type)
    statement.bindString(3, title)
    statement.bindString(4, genre)
    statement.bindLong(5, releasedYear)
    statement.bindLong(6, runtime)
    statement.bindLong(7, bookmarkPosition)
    // The nullable Boolean is stored as an integer: true becomes 1, false 0, and null stays null.
    // SelectContentCursorMapper reads only 1 back as true.
    statement.bindLong(8, purchased?.let { if (it) 1L else 0L })
    statement.bindString(9, purchasedProof)
    statement.bindString(10, contentType)
    statement.bindString(11, resourceId)
    statement.bindLong(12, endCreditsDuration)
    statement.bindString(13, seasonId)
    statement.bindString(14, seriesId)
    statement.bindLong(15, episodeNumber)
    statement.bindLong(16, seasonNumber)
    statement.bindString(17, episodeTitle)
    statement.bindString(18, reducedDescription)
    statement.bindString(19, description)
    // The Float price is widened to Double for binding, so null stays null and 9.99f is bound as
    // its Double widening, not as the literal 9.99.
    statement.bindDouble(20, price?.toDouble())
  }
}

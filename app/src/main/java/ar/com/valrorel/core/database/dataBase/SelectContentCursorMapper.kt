/*
 * Reads one row from a cursor, columns 0 to 19, and passes the values in that order to the
 * caller's mapper, which builds the resulting T. The column order mirrors InsertContentLambda's
 * parameters, shifted down by one because cursor columns start at 0.
 */
package ar.com.valrorel.core.database.dataBase

import com.squareup.sqldelight.db.SqlCursor

internal class SelectContentCursorMapper<T : Any>(
  private val mapper: (
    id_: String,
    type: String,
    title: String,
    genre: String,
    releasedYear: Long,
    runtime: Long,
    bookmarkPosition: Long,
    purchased: Boolean?,
    purchasedProof: String,
    contentType: String,
    resourceId: String,
    endCreditsDuration: Long?,
    seasonId: String,
    seriesId: String,
    episodeNumber: Long?,
    seasonNumber: Long?,
    episodeTitle: String,
    reducedDescription: String,
    description: String,
    price: Float?,
  ) -> T,
) : Function1<SqlCursor, T> {

  /**
   * Columns read with !! must be non-null or a NullPointerException is thrown; only columns 7, 11,
   * 14, 15 and 19 may be null. Column 7 is true only when it holds 1, so 0 or 2 give false and
   * null gives null. Column 19 is narrowed from Double to Float.
   */
  override fun invoke(cursor: SqlCursor): T {
    return mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)?.let { it == 1L },
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getLong(11),
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getLong(14),
      cursor.getLong(15),
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getDouble(19)?.toFloat(),
    )
  }
}

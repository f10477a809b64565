/*
 * Gives typed read and write access to four tables (ContentSeason, Content, ContentImage and
 * ContentJumpPoint) through a SqlDriver. Each select returns a Query whose mapper reads cursor
 * columns by position and passes them to a caller-supplied function or to the matching row class
 * constructor. Selects that take an argument use private inner Query subclasses that bind the
 * argument again on every execute. Each insert or delete first runs its statement through
 * driver.execute and then calls notifyQueries with the listener lists of the selects that read
 * that table, so queries being observed re-run. The listener lists are the shared state between
 * reads and writes.
 */
package ar.com.valrorel.core.database.dataBase

import ar.com.valrorel.core.database.Content
import ar.com.valrorel.core.database.ContentEntityQueries
import ar.com.valrorel.core.database.ContentImage
import ar.com.valrorel.core.database.ContentJumpPoint

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * TransacterImpl supplies notifyQueries and transactions. The write methods notify the lists
 * reached through database.contentEntityQueries, not the lists on this object, so queries built
 * here are refreshed only when that property refers to this same object.
 */
private class ContentEntityQueriesImpl(
  private val database: CoreKmmFlowDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ContentEntityQueries {
  /**
   * Holds the Query objects of one select that currently have listeners attached. copyOnWriteList
   * lets a listener be added or removed while a notification is iterating the list. Every Query of
   * a parameterized select shares one list whatever its argument, so any write refreshes all of
   * them.
   */
  internal val selectContentSeasonId: MutableList<Query<*>> = copyOnWriteList()

  internal val selectContentSeasonAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectContent: MutableList<Query<*>> = copyOnWriteList()

  internal val selectContentAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectContentSeason: MutableList<Query<*>> = copyOnWriteList()

  internal val selectContentImage: MutableList<Query<*>> = copyOnWriteList()

  internal val selectContentImageAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectContentJumpPoint: MutableList<Query<*>> = copyOnWriteList()

  internal val selectContentJumpPointAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Only column 0 of each matching row is read. The !! throws NullPointerException if that column
   * holds NULL.
   */
  override fun selectContentSeasonId(seasonId: String): Query<String> =
      SelectContentSeasonIdQuery(seasonId) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Selects without arguments use the library Query directly. The number is the statement
   * identifier the driver is given, and the file name and label are used only by toString.
   */
  override fun selectContentSeasonAll(): Query<String> = Query(-2142655547, selectContentSeasonAll,
      driver, "ContentEntity.sq", "selectContentSeasonAll", """
  |SELECT *
  |FROM ContentSeason
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Columns are read by index after SELECT *, so the Content table's column order must match the
   * mapper's parameter order. Adding or reordering a column shifts every later index. Columns read
   * with !! throw NullPointerException when NULL. purchased, endCreditsDuration, episodeNumber,
   * seasonNumber and price pass NULL through as null. For purchased, a stored 1 gives true, a
   * stored 0 or 2 gives false, and NULL stays null.
   */
  override fun <T : Any> selectContent(
    id: String,
    mapper: (
      id: String,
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
      price: Float?
    ) -> T
  ): Query<T> = SelectContentQuery(id) { cursor ->
    mapper(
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
      cursor.getDouble(19)?.toFloat()
    )
  }

  /**
   * Passes the Content constructor as the mapper, so that constructor's parameter order must match
   * the twenty columns above.
   */
  override fun selectContent(id: String): Query<Content> = selectContent(id, ::Content)

  /**
   * Uses the same positional mapping as selectContent, but over every row of Content. An empty
   * table gives an empty result, not an error.
   */
  override fun <T : Any> selectContentAll(mapper: (
      id: String,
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
      price: Float?
    ) -> T): Query<T> = Query(1891561192, selectContentAll, driver, "ContentEntity.sq",
      "selectContentAll", """
  |SELECT *
  |FROM Content
  """.trimMargin()) { cursor ->
    mapper(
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
      cursor.getDouble(19)?.toFloat()
    )
  }

  override fun selectContentAll(): Query<Content> = selectContentAll(::Content)

  /**
   * Returns the Content rows whose seasonId column equals the argument, mapped exactly as in
   * selectContent.
   */
  override fun <T : Any> selectContentSeason(seasonId: String,
      mapper: (
      id: String,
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
      price: Float?
    ) -> T): Query<T> = SelectContentSeasonQuery(seasonId) { cursor ->
    mapper(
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
      cursor.getDouble(19)?.toFloat()
    )
  }

  override fun selectContentSeason(seasonId: String): Query<Content> = selectContentSeason(seasonId,
      ::Content)

  /**
   * Column 0 is read without !!, so a NULL id reaches the mapper as null. The other five columns
   * must be non-null.
   */
  override fun <T : Any> selectContentImage(contentId: String,
      mapper: (
      id: Long?,
      contentId: String,
      prefix: String,
      sufix: String,
      usage: String,
      format: String
    ) -> T): Query<T> = SelectContentImageQuery(contentId) { cursor ->
    mapper(
      cursor.getLong(0),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!
    )
  }

  override fun selectContentImage(contentId: String): Query<ContentImage> =
      selectContentImage(contentId, ::ContentImage)

  /**
   * Differs from selectContentImage only in having no WHERE clause, so it returns images of every
   * content.
   */
  override fun <T : Any> selectContentImageAll(mapper: (
      id: Long?,
      contentId: String,
      prefix: String,
      sufix: String,
      usage: String,
      format: String
    ) -> T): Query<T> = Query(1783551327, selectContentImageAll, driver, "ContentEntity.sq",
      "selectContentImageAll", """
  |SELECT  *
  |FROM  ContentImage
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!
    )
  }

  override fun selectContentImageAll(): Query<ContentImage> = selectContentImageAll(::ContentImage)

  /**
   * jumpFrom and jumpTo are read from columns 3 and 4 with !!, so a NULL in either throws.
   */
  override fun <T : Any> selectContentJumpPoint(contentId: String,
      mapper: (
      id: Long?,
      contentId: String,
      typeName: String,
      jumpFrom: Long,
      jumpTo: Long
    ) -> T): Query<T> = SelectContentJumpPointQuery(contentId) { cursor ->
    mapper(
      cursor.getLong(0),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!
    )
  }

  override fun selectContentJumpPoint(contentId: String): Query<ContentJumpPoint> =
      selectContentJumpPoint(contentId, ::ContentJumpPoint)

  override fun <T : Any> selectContentJumpPointAll(mapper: (
      id: Long?,
      contentId: String,
      typeName: String,
      jumpFrom: Long,
      jumpTo: Long
    ) -> T): Query<T> = Query(-1579100456, selectContentJumpPointAll, driver, "ContentEntity.sq",
      "selectContentJumpPointAll", """
  |SELECT *
  |FROM ContentJumpPoint
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!
    )
  }

  override fun selectContentJumpPointAll(): Query<ContentJumpPoint> =
      selectContentJumpPointAll(::ContentJumpPoint)

  /**
   * Adds one season row. Only the two season selects are refreshed; Content queries are not
   * notified.
   */
  override fun insertContentSeason(seasonId: String) {
    // The trailing 1 is the parameter count and must equal the number of ? placeholders. The
    // lambda binds values by one-based index.
    driver.execute(-765032033, """
    |INSERT INTO ContentSeason(seasonId)
    |VALUES (?)
    """.trimMargin(), 1) {
          bindString(1, seasonId)
        }
    // Notification follows the statement so that listeners re-query after the row exists. Inside a
    // transaction, TransacterImpl defers these notifications until the transaction ends.
    notifyQueries(-765032033) { database.contentEntityQueries.selectContentSeasonAll +
        database.contentEntityQueries.selectContentSeasonId }
  }

  override fun removeContentSeason(seasonId: String) {
    // SQLite treats == as =. A seasonId with no matching row deletes nothing and raises no error
    // here.
    driver.execute(996758964, """
    |DELETE FROM ContentSeason
    |WHERE seasonId == ?
    """.trimMargin(), 1) {
          bindString(1, seasonId)
        }
    notifyQueries(996758964) { database.contentEntityQueries.selectContentSeasonAll +
        database.contentEntityQueries.selectContentSeasonId }
  }

  override fun removeContentSeasonAll() {
    // Deletes every row. The count is 0 and no binder is passed because the SQL has no
    // placeholders.
    driver.execute(-957522099, """DELETE FROM ContentSeason""", 0)
    notifyQueries(-957522099) { database.contentEntityQueries.selectContentSeasonAll +
        database.contentEntityQueries.selectContentSeasonId }
  }

  override fun insertContent(
    id: String,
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
    price: Float?
  ) {
    // The twenty placeholders follow the column list's order, and the binders below fill them as
    // indexes 1 to 20 in that same order.
    driver.execute(379082652, """
    |INSERT INTO Content(
    |    id,type,title,genre,releasedYear,
    |    runtime,bookmarkPosition,purchased,
    |    purchasedProof,contentType,resourceId,
    |    endCreditsDuration,seasonId,seriesId,
    |    episodeNumber,seasonNumber, episodeTitle,
    |    reducedDescription,description,price)
    |VALUES (
    |?,?,?,?,?,
    |?,?,?,
    |?,?,?,
    |?,?,?,
    |?,?,?,
    |?,?,?)
    """.trimMargin(), 20) {
          bindString(1, id)
          bindString(2, type)
          bindString(3, title)
          bindString(4, genre)
          bindLong(5, releasedYear)
          bindLong(6, runtime)
          bindLong(7, bookmarkPosition)
          // Booleans are stored as integers: true becomes 1, false becomes 0, and null is bound as
          // NULL. The select mappers turn 1 back into true.
          bindLong(8, purchased?.let { if (it) 1L else 0L })
          bindString(9, purchasedProof)
          bindString(10, contentType)
          bindString(11, resourceId)
          bindLong(12, endCreditsDuration)
          bindString(13, seasonId)
          bindString(14, seriesId)
          bindLong(15, episodeNumber)
          bindLong(16, seasonNumber)
          bindString(17, episodeTitle)
          bindString(18, reducedDescription)
          bindString(19, description)
          // price is widened to Double for storage and narrowed again on read. For example, 9.99f
          // is stored as 9.989999771118164 and reads back as 9.99f.
          bindDouble(20, price?.toDouble())
        }
    // Refreshes all three Content selects. Image and jump point listeners are not notified, even
    // though their rows reference a content id.
    notifyQueries(379082652) { database.contentEntityQueries.selectContent +
        database.contentEntityQueries.selectContentAll +
        database.contentEntityQueries.selectContentSeason }
  }

  override fun removeContent(id: String) {
    driver.execute(2086082417, """
    |DELETE FROM Content
    |WHERE id == ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(2086082417) { database.contentEntityQueries.selectContent +
        database.contentEntityQueries.selectContentAll +
        database.contentEntityQueries.selectContentSeason }
  }

  /**
   * Deletes every Content row carrying this seasonId. The ContentSeason row itself is left in
   * place, and the season listeners are not notified.
   */
  override fun removeContentFromSeason(seasonId: String) {
    driver.execute(1999675774, """
    |DELETE FROM Content
    |WHERE seasonId == ?
    """.trimMargin(), 1) {
          bindString(1, seasonId)
        }
    notifyQueries(1999675774) { database.contentEntityQueries.selectContent +
        database.contentEntityQueries.selectContentAll +
        database.contentEntityQueries.selectContentSeason }
  }

  override fun removeContentAll() {
    // Empties Content only. The ContentImage and ContentJumpPoint rows for those ids remain.
    driver.execute(-1695422352, """DELETE FROM Content""", 0)
    notifyQueries(-1695422352) { database.contentEntityQueries.selectContent +
        database.contentEntityQueries.selectContentAll +
        database.contentEntityQueries.selectContentSeason }
  }

  override fun insertContentImage(
    id: Long?,
    contentId: String,
    prefix: String,
    sufix: String,
    usage: String,
    format: String
  ) {
    driver.execute(-864959713, """
    |INSERT INTO ContentImage(id,contentId,prefix,sufix,usage,format)
    |VALUES (?,?,?,?,?,?)
    """.trimMargin(), 6) {
          // A null id is bound as SQL NULL. Any value assigned in its place is decided by the
          // table definition.
          bindLong(1, id)
          bindString(2, contentId)
          bindString(3, prefix)
          bindString(4, sufix)
          bindString(5, usage)
          bindString(6, format)
        }
    // Both image selects share the notification, so an observer of one content's images also
    // re-runs when another content's images change.
    notifyQueries(-864959713) { database.contentEntityQueries.selectContentImage +
        database.contentEntityQueries.selectContentImageAll }
  }

  /**
   * Removes all images of one content, because the match is on contentId rather than the row id.
   */
  override fun removeContentImage(contentId: String) {
    driver.execute(-1500864406, """
    |DELETE FROM ContentImage
    |WHERE contentId == ?
    """.trimMargin(), 1) {
          bindString(1, contentId)
        }
    notifyQueries(-1500864406) { database.contentEntityQueries.selectContentImage +
        database.contentEntityQueries.selectContentImageAll }
  }

  override fun removeContentImageAll() {
    // Empties ContentImage. Both image selects are refreshed, but Content queries are not.
    driver.execute(-1641901865, """DELETE FROM ContentImage""", 0)
    notifyQueries(-1641901865) { database.contentEntityQueries.selectContentImage +
        database.contentEntityQueries.selectContentImageAll }
  }

  override fun insertContentJumpPoint(
    id: Long?,
    contentId: String,
    typeName: String,
    jumpFrom: Long,
    jumpTo: Long
  ) {
    // Five placeholders are bound by index in the order id, contentId, typeName, jumpFrom, jumpTo.
    // A null id becomes NULL.
    driver.execute(1175287238, """
    |INSERT INTO ContentJumpPoint(id,contentId,typeName,jumpFrom,jumpTo)
    |VALUES (?,?,?,?,?)
    """.trimMargin(), 5) {
          bindLong(1, id)
          bindString(2, contentId)
          bindString(3, typeName)
          bindLong(4, jumpFrom)
          bindLong(5, jumpTo)
        }
    // Only the two jump point selects are refreshed, in the same way as the image writes.
    notifyQueries(1175287238) { database.contentEntityQueries.selectContentJumpPointAll +
        database.contentEntityQueries.selectContentJumpPoint }
  }

  /**
   * Matches on contentId, so every jump point of that content is removed in one call.
   */
  override fun removeContentJumpPoint(contentId: String) {
    driver.execute(-2104445551, """
    |DELETE FROM ContentJumpPoint
    |WHERE contentId == ?
    """.trimMargin(), 1) {
          bindString(1, contentId)
        }
    notifyQueries(-2104445551) { database.contentEntityQueries.selectContentJumpPointAll +
        database.contentEntityQueries.selectContentJumpPoint }
  }

  override fun removeContentJumpPointAll() {
    // Empties ContentJumpPoint and then refreshes both jump point selects.
    driver.execute(100275792, """DELETE FROM ContentJumpPoint""", 0)
    notifyQueries(100275792) { database.contentEntityQueries.selectContentJumpPointAll +
        database.contentEntityQueries.selectContentJumpPoint }
  }

  /**
   * Being inner, the class reaches driver and the selectContentSeasonId list of the enclosing
   * instance. It registers its listeners in that list, so any season write re-runs it.
   */
  private inner class SelectContentSeasonIdQuery<out T : Any>(
    val seasonId: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectContentSeasonId, mapper) {
    /**
     * execute runs again on each re-query and binds the stored seasonId each time. The cursor
     * therefore reflects the rows present at that moment.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-761854345, """
    |SELECT *
    |FROM ContentSeason
    |WHERE seasonId == ?
    """.trimMargin(), 1) {
      bindString(1, seasonId)
    }

    /**
     * This text is what the query prints, for example in logs. It has no effect on execution.
     */
    override fun toString(): String = "ContentEntity.sq:selectContentSeasonId"
  }

  /**
   * Backs selectContent. Its listeners live in the selectContent list, which every Content insert
   * or delete notifies.
   */
  private inner class SelectContentQuery<out T : Any>(
    val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectContent, mapper) {
    /**
     * Because id is bound as a parameter, any string, including one with quotes, is treated as a
     * value and not as SQL.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1614046201, """
    |SELECT *
    |FROM Content
    |WHERE id == ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "ContentEntity.sq:selectContent"
  }

  /**
   * Backs selectContentSeason. It shares the selectContentSeason list with every other season
   * argument.
   */
  private inner class SelectContentSeasonQuery<out T : Any>(
    val seasonId: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectContentSeason, mapper) {
    /**
     * The seasonId is bound on each execute, so an empty string matches only rows whose seasonId
     * is empty.
     */
    override fun execute(): SqlCursor = driver.executeQuery(2037193788, """
    |SELECT *
    |FROM Content
    |WHERE seasonId == ?
    """.trimMargin(), 1) {
      bindString(1, seasonId)
    }

    override fun toString(): String = "ContentEntity.sq:selectContentSeason"
  }

  /**
   * Backs selectContentImage. Its listeners are in the selectContentImage list, which every image
   * write notifies.
   */
  private inner class SelectContentImageQuery<out T : Any>(
    val contentId: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectContentImage, mapper) {
    /**
     * Selects all image rows of one content. The result is empty when the content has none.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1026549986, """
    |SELECT *
    |FROM ContentImage
    |WHERE contentId == ?
    """.trimMargin(), 1) {
      bindString(1, contentId)
    }

    override fun toString(): String = "ContentEntity.sq:selectContentImage"
  }

  /**
   * Backs selectContentJumpPoint, using the selectContentJumpPoint list for its listeners.
   */
  private inner class SelectContentJumpPointQuery<out T : Any>(
    val contentId: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectContentJumpPoint, mapper) {
    /**
     * Filters jump points by the bound contentId on each execute.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1005388297, """
    |SELECT *
    |FROM ContentJumpPoint
    |WHERE contentId == ?
    """.trimMargin(), 1) {
      bindString(1, contentId)
    }

    override fun toString(): String = "ContentEntity.sq:selectContentJumpPoint"
  }
}

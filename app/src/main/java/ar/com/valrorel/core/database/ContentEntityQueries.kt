/*
 * Gives typed read and write access to four SQLite tables (ContentSeason, Content, ContentImage
 * and ContentJumpPoint) through one SqlDriver. Reads return SQLDelight Query objects. Each one
 * maps cursor rows through a caller's mapper, or straight into Content, ContentImage or
 * ContentJumpPoint, and registers listeners on the table it reads. Writes run their statement at
 * once and then call notifyQueries with that table's name, which is what makes a live Query on the
 * same table re-run. Bind and column indices are zero-based and must stay aligned with the column
 * order written in each SQL string.
 */
package ar.com.valrorel.core.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * TransacterImpl supplies transaction support and notifyQueries. The inherited driver property is
 * what every statement and Query below runs against.
 */
public class ContentEntityQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Yields the seasonId itself when a matching ContentSeason row exists and no row otherwise, so
   * callers can use it as an existence check. The !! throws NullPointerException if the stored
   * value is NULL.
   */
  public fun selectContentSeasonId(seasonId: String): Query<String> = SelectContentSeasonIdQuery(seasonId) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Query factory for statements without parameters. The array names ContentSeason as the only
   * table whose notifications re-run it. The leading integer is the statement identifier
   * SQLDelight hands to the driver.
   */
  public fun selectContentSeasonAll(): Query<String> = Query(-2142655547, arrayOf("ContentSeason"), driver, "ContentEntity.sq", "selectContentSeasonAll", """
  |SELECT ContentSeason.seasonId
  |FROM ContentSeason
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The mapper receives the 20 columns in SELECT order. Columns read with !! throw
   * NullPointerException on NULL. purchased, endCreditsDuration, episodeNumber, seasonNumber and
   * price are read without it and reach the mapper as null. For example, a row whose price is NULL
   * yields price = null, while a NULL title aborts the mapping.
   */
  public fun <T : Any> selectContent(id: String, mapper: (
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
    price: Double?,
  ) -> T): Query<T> = SelectContentQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getBoolean(7),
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
      cursor.getDouble(19)
    )
  }

  /**
   * The lambda names its first parameter id_ so it does not shadow this method's id argument.
   */
  public fun selectContent(id: String): Query<Content> = selectContent(id) { id_, type, title, genre, releasedYear, runtime, bookmarkPosition, purchased, purchasedProof, contentType, resourceId, endCreditsDuration, seasonId, seriesId, episodeNumber, seasonNumber, episodeTitle, reducedDescription, description, price ->
    Content(
      id_,
      type,
      title,
      genre,
      releasedYear,
      runtime,
      bookmarkPosition,
      purchased,
      purchasedProof,
      contentType,
      resourceId,
      endCreditsDuration,
      seasonId,
      seriesId,
      episodeNumber,
      seasonNumber,
      episodeTitle,
      reducedDescription,
      description,
      price
    )
  }

  /**
   * Same column list and nullability rules as selectContent, but with no WHERE, so every Content
   * row is mapped. Only Content notifications re-run it.
   */
  public fun <T : Any> selectContentAll(mapper: (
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
    price: Double?,
  ) -> T): Query<T> = Query(1891561192, arrayOf("Content"), driver, "ContentEntity.sq", "selectContentAll", """
  |SELECT Content.id, Content.type, Content.title, Content.genre, Content.releasedYear, Content.runtime, Content.bookmarkPosition, Content.purchased, Content.purchasedProof, Content.contentType, Content.resourceId, Content.endCreditsDuration, Content.seasonId, Content.seriesId, Content.episodeNumber, Content.seasonNumber, Content.episodeTitle, Content.reducedDescription, Content.description, Content.price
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
      cursor.getBoolean(7),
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
      cursor.getDouble(19)
    )
  }

  /**
   * Builds one Content per row, passing the columns in the same order as the Content constructor.
   */
  public fun selectContentAll(): Query<Content> = selectContentAll { id, type, title, genre, releasedYear, runtime, bookmarkPosition, purchased, purchasedProof, contentType, resourceId, endCreditsDuration, seasonId, seriesId, episodeNumber, seasonNumber, episodeTitle, reducedDescription, description, price ->
    Content(
      id,
      type,
      title,
      genre,
      releasedYear,
      runtime,
      bookmarkPosition,
      purchased,
      purchasedProof,
      contentType,
      resourceId,
      endCreditsDuration,
      seasonId,
      seriesId,
      episodeNumber,
      seasonNumber,
      episodeTitle,
      reducedDescription,
      description,
      price
    )
  }

  /**
   * Filters on Content.seasonId directly, with no join. Rows match whether or not that id is
   * present in ContentSeason.
   */
  public fun <T : Any> selectContentSeason(seasonId: String, mapper: (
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
    price: Double?,
  ) -> T): Query<T> = SelectContentSeasonQuery(seasonId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getBoolean(7),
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
      cursor.getDouble(19)
    )
  }

  /**
   * seasonId_ avoids shadowing the seasonId argument used for the filter.
   */
  public fun selectContentSeason(seasonId: String): Query<Content> = selectContentSeason(seasonId) { id, type, title, genre, releasedYear, runtime, bookmarkPosition, purchased, purchasedProof, contentType, resourceId, endCreditsDuration, seasonId_, seriesId, episodeNumber, seasonNumber, episodeTitle, reducedDescription, description, price ->
    Content(
      id,
      type,
      title,
      genre,
      releasedYear,
      runtime,
      bookmarkPosition,
      purchased,
      purchasedProof,
      contentType,
      resourceId,
      endCreditsDuration,
      seasonId_,
      seriesId,
      episodeNumber,
      seasonNumber,
      episodeTitle,
      reducedDescription,
      description,
      price
    )
  }

  /**
   * Returns every image whose contentId matches: none, one or several per content. All six columns
   * use !!, so a NULL in any of them throws during mapping.
   */
  public fun <T : Any> selectContentImage(contentId: String, mapper: (
    id: Long,
    contentId: String,
    prefix: String,
    sufix: String,
    usage: String,
    format: String,
  ) -> T): Query<T> = SelectContentImageQuery(contentId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!
    )
  }

  /**
   * contentId_ keeps the row value apart from the contentId argument.
   */
  public fun selectContentImage(contentId: String): Query<ContentImage> = selectContentImage(contentId) { id, contentId_, prefix, sufix, usage, format ->
    ContentImage(
      id,
      contentId_,
      prefix,
      sufix,
      usage,
      format
    )
  }

  /**
   * Unfiltered read of ContentImage. It re-runs on any ContentImage notification.
   */
  public fun <T : Any> selectContentImageAll(mapper: (
    id: Long,
    contentId: String,
    prefix: String,
    sufix: String,
    usage: String,
    format: String,
  ) -> T): Query<T> = Query(1783551327, arrayOf("ContentImage"), driver, "ContentEntity.sq", "selectContentImageAll", """
  |SELECT  ContentImage.id, ContentImage.contentId, ContentImage.prefix, ContentImage.sufix, ContentImage.usage, ContentImage.format
  |FROM  ContentImage
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!
    )
  }

  /**
   * Maps every image row into ContentImage in column order.
   */
  public fun selectContentImageAll(): Query<ContentImage> = selectContentImageAll { id, contentId, prefix, sufix, usage, format ->
    ContentImage(
      id,
      contentId,
      prefix,
      sufix,
      usage,
      format
    )
  }

  /**
   * Returns all jump points for one contentId. jumpFrom and jumpTo are read as non-null Longs, so
   * a NULL in either throws.
   */
  public fun <T : Any> selectContentJumpPoint(contentId: String, mapper: (
    id: Long,
    contentId: String,
    typeName: String,
    jumpFrom: Long,
    jumpTo: Long,
  ) -> T): Query<T> = SelectContentJumpPointQuery(contentId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!
    )
  }

  /**
   * contentId_ keeps the row value apart from the filter argument.
   */
  public fun selectContentJumpPoint(contentId: String): Query<ContentJumpPoint> = selectContentJumpPoint(contentId) { id, contentId_, typeName, jumpFrom, jumpTo ->
    ContentJumpPoint(
      id,
      contentId_,
      typeName,
      jumpFrom,
      jumpTo
    )
  }

  /**
   * Unfiltered read of ContentJumpPoint, tied only to that table's notifications.
   */
  public fun <T : Any> selectContentJumpPointAll(mapper: (
    id: Long,
    contentId: String,
    typeName: String,
    jumpFrom: Long,
    jumpTo: Long,
  ) -> T): Query<T> = Query(-1579100456, arrayOf("ContentJumpPoint"), driver, "ContentEntity.sq",
      "selectContentJumpPointAll", """
  |SELECT ContentJumpPoint.id, ContentJumpPoint.contentId, ContentJumpPoint.typeName, ContentJumpPoint.jumpFrom, ContentJumpPoint.jumpTo
  |FROM ContentJumpPoint
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!
    )
  }

  /**
   * Maps every jump point row into ContentJumpPoint.
   */
  public fun selectContentJumpPointAll(): Query<ContentJumpPoint> = selectContentJumpPointAll {
      id, contentId, typeName, jumpFrom, jumpTo ->
    ContentJumpPoint(
      id,
      contentId,
      typeName,
      jumpFrom,
      jumpTo
    )
  }

  /**
   * Binds the id into the single placeholder, runs the insert, then notifies ContentSeason
   * listeners.
   */
  public fun insertContentSeason(seasonId: String) {
    driver.execute(-765032033, """
        |INSERT INTO ContentSeason(seasonId)
        |VALUES (?)
        """.trimMargin(), 1) {
          bindString(0, seasonId)
        }
    // Runs only after the statement succeeds, so observers re-read data that already includes the
    // row. If execute throws, no listener fires. Inside a transaction, TransacterImpl holds the
    // notification until commit.
    notifyQueries(-765032033) { emit ->
      emit("ContentSeason")
    }
  }

  /**
   * Removes matching ContentSeason rows. The statement names only ContentSeason and notifies only
   * its listeners. Content rows sharing the seasonId are deleted separately by
   * removeContentFromSeason.
   */
  public fun removeContentSeason(seasonId: String) {
    driver.execute(996758964, """
        |DELETE FROM ContentSeason
        |WHERE seasonId == ?
        """.trimMargin(), 1) {
          bindString(0, seasonId)
        }
    // Notifies ContentSeason listeners, so queries over that table re-run without the deleted
    // rows.
    notifyQueries(996758964) { emit ->
      emit("ContentSeason")
    }
  }

  /**
   * Zero parameters, so no binder lambda is passed. Every ContentSeason row is deleted.
   */
  public fun removeContentSeasonAll() {
    driver.execute(-957522099, """DELETE FROM ContentSeason""", 0)
    notifyQueries(-957522099) { emit ->
      emit("ContentSeason")
    }
  }

  /**
   * One argument per Content column. Nullable Kotlin types mark the columns that may hold NULL.
   */
  public fun insertContent(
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
    price: Double?,
  ) {
    // The column list holds 20 names in groups of 5, 3, 3, 3, 3 and 3, and VALUES repeats that
    // grouping, so 5+3+3+3+3+3 = 20 placeholders, matching the parameter count passed to execute.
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
          // Indices 0 to 19 follow the column list order. Moving a column in the SQL requires the
          // same move here and in every SELECT mapper.
          bindString(0, id)
          bindString(1, type)
          bindString(2, title)
          bindString(3, genre)
          bindLong(4, releasedYear)
          bindLong(5, runtime)
          bindLong(6, bookmarkPosition)
          // A null purchased binds SQL NULL, which getBoolean(7) returns as null on read.
          bindBoolean(7, purchased)
          bindString(8, purchasedProof)
          bindString(9, contentType)
          bindString(10, resourceId)
          // A null endCreditsDuration, episodeNumber (14) or seasonNumber (15) is stored as NULL
          // and comes back as null, because those reads skip !!.
          bindLong(11, endCreditsDuration)
          bindString(12, seasonId)
          bindString(13, seriesId)
          bindLong(14, episodeNumber)
          bindLong(15, seasonNumber)
          bindString(16, episodeTitle)
          bindString(17, reducedDescription)
          bindString(18, description)
          // A null price becomes NULL and is read back through getDouble(19) as null.
          bindDouble(19, price)
        }
    // Only Content listeners are told. Queries on the other three tables are not re-run by this
    // insert.
    notifyQueries(379082652) { emit ->
      emit("Content")
    }
  }

  /**
   * Deletes by id only. This statement removes no ContentImage or ContentJumpPoint rows; those
   * have their own remove methods keyed on contentId.
   */
  public fun removeContent(id: String) {
    driver.execute(2086082417, """
        |DELETE FROM Content
        |WHERE id == ?
        """.trimMargin(), 1) {
          bindString(0, id)
        }
    notifyQueries(2086082417) { emit ->
      emit("Content")
    }
  }

  /**
   * Deletes every Content row carrying the seasonId. If none match, nothing changes, but listeners
   * are still notified.
   */
  public fun removeContentFromSeason(seasonId: String) {
    driver.execute(1999675774, """
        |DELETE FROM Content
        |WHERE seasonId == ?
        """.trimMargin(), 1) {
          bindString(0, seasonId)
        }
    notifyQueries(1999675774) { emit ->
      emit("Content")
    }
  }

  /**
   * Clears Content entirely and notifies its listeners.
   */
  public fun removeContentAll() {
    driver.execute(-1695422352, """DELETE FROM Content""", 0)
    notifyQueries(-1695422352) { emit ->
      emit("Content")
    }
  }

  /**
   * A null id binds SQL NULL into the id column. The resulting value then depends on the table's
   * definition.
   */
  public fun insertContentImage(
    id: Long?,
    contentId: String,
    prefix: String,
    sufix: String,
    usage: String,
    format: String,
  ) {
    driver.execute(-864959713, """
        |INSERT INTO ContentImage(id,contentId,prefix,sufix,usage,format)
        |VALUES (?,?,?,?,?,?)
        """.trimMargin(), 6) {
          // bindLong accepts the nullable id directly, writing NULL when it is null.
          bindLong(0, id)
          bindString(1, contentId)
          bindString(2, prefix)
          bindString(3, sufix)
          bindString(4, usage)
          bindString(5, format)
        }
    // Notifies ContentImage listeners after the insert.
    notifyQueries(-864959713) { emit ->
      emit("ContentImage")
    }
  }

  /**
   * Keyed on contentId, so it removes every image of that content, not one image row.
   */
  public fun removeContentImage(contentId: String) {
    driver.execute(-1500864406, """
        |DELETE FROM ContentImage
        |WHERE contentId == ?
        """.trimMargin(), 1) {
          bindString(0, contentId)
        }
    notifyQueries(-1500864406) { emit ->
      emit("ContentImage")
    }
  }

  /**
   * Clears ContentImage and notifies its listeners.
   */
  public fun removeContentImageAll() {
    driver.execute(-1641901865, """DELETE FROM ContentImage""", 0)
    notifyQueries(-1641901865) { emit ->
      emit("ContentImage")
    }
  }

  /**
   * Same pattern as insertContentImage. A nullable id, with null stored as NULL.
   */
  public fun insertContentJumpPoint(
    id: Long?,
    contentId: String,
    typeName: String,
    jumpFrom: Long,
    jumpTo: Long,
  ) {
    driver.execute(1175287238, """
        |INSERT INTO ContentJumpPoint(id,contentId,typeName,jumpFrom,jumpTo)
        |VALUES (?,?,?,?,?)
        """.trimMargin(), 5) {
          // Indices 0 to 4 follow the column order id, contentId, typeName, jumpFrom, jumpTo.
          bindLong(0, id)
          bindString(1, contentId)
          bindString(2, typeName)
          bindLong(3, jumpFrom)
          bindLong(4, jumpTo)
        }
    // Notifies ContentJumpPoint listeners after the insert.
    notifyQueries(1175287238) { emit ->
      emit("ContentJumpPoint")
    }
  }

  /**
   * Removes all jump points of one contentId at once.
   */
  public fun removeContentJumpPoint(contentId: String) {
    driver.execute(-2104445551, """
        |DELETE FROM ContentJumpPoint
        |WHERE contentId == ?
        """.trimMargin(), 1) {
          bindString(0, contentId)
        }
    notifyQueries(-2104445551) { emit ->
      emit("ContentJumpPoint")
    }
  }

  /**
   * Clears ContentJumpPoint and notifies its listeners.
   */
  public fun removeContentJumpPointAll() {
    driver.execute(100275792, """DELETE FROM ContentJumpPoint""", 0)
    notifyQueries(100275792) { emit ->
      emit("ContentJumpPoint")
    }
  }

  /**
   * An inner class, so it reaches the outer driver. seasonId is kept as a property and bound on
   * every execute, so each re-run after a notification uses the same argument.
   */
  private inner class SelectContentSeasonIdQuery<out T : Any>(
    public val seasonId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Query calls addListener and removeListener as observers come and go. The table name is the
     * key that notifyQueries later emits to reach them.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ContentSeason", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ContentSeason", listener = listener)
    }

    /**
     * The cursor mapper comes from Query at run time. The statement is executed and its parameter
     * bound fresh on each call.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-761854345, """
    |SELECT ContentSeason.seasonId
    |FROM ContentSeason
    |WHERE seasonId == ?
    """.trimMargin(), mapper, 1) {
      // Binds the stored seasonId into the one placeholder at index 0.
      bindString(0, seasonId)
    }

    override fun toString(): String = "ContentEntity.sq:selectContentSeasonId"
  }

  /**
   * Single-row lookup by id. It listens on Content, so any Content insert or delete re-runs it.
   */
  private inner class SelectContentQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Content", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Content", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1614046201, """
    |SELECT Content.id, Content.type, Content.title, Content.genre, Content.releasedYear, Content.runtime, Content.bookmarkPosition, Content.purchased, Content.purchasedProof, Content.contentType, Content.resourceId, Content.endCreditsDuration, Content.seasonId, Content.seriesId, Content.episodeNumber, Content.seasonNumber, Content.episodeTitle, Content.reducedDescription, Content.description, Content.price
    |FROM Content
    |WHERE id == ?
    """.trimMargin(), mapper, 1) {
      // Binds the captured id each time the query runs.
      bindString(0, id)
    }

    override fun toString(): String = "ContentEntity.sq:selectContent"
  }

  /**
   * Reads Content filtered by seasonId, so it listens on Content, not ContentSeason.
   */
  private inner class SelectContentSeasonQuery<out T : Any>(
    public val seasonId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Inserting or removing a ContentSeason row does not re-run this query, because only Content
     * notifications reach it.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Content", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Content", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2037193788, """
    |SELECT Content.id, Content.type, Content.title, Content.genre, Content.releasedYear, Content.runtime, Content.bookmarkPosition, Content.purchased, Content.purchasedProof, Content.contentType, Content.resourceId, Content.endCreditsDuration, Content.seasonId, Content.seriesId, Content.episodeNumber, Content.seasonNumber, Content.episodeTitle, Content.reducedDescription, Content.description, Content.price
    |FROM Content
    |WHERE seasonId == ?
    """.trimMargin(), mapper, 1) {
      // Binds the captured seasonId on each execution.
      bindString(0, seasonId)
    }

    override fun toString(): String = "ContentEntity.sq:selectContentSeason"
  }

  /**
   * Per-content image lookup tied to ContentImage notifications.
   */
  private inner class SelectContentImageQuery<out T : Any>(
    public val contentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ContentImage", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ContentImage", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1026549986, """
    |SELECT ContentImage.id, ContentImage.contentId, ContentImage.prefix, ContentImage.sufix, ContentImage.usage, ContentImage.format
    |FROM ContentImage
    |WHERE contentId == ?
    """.trimMargin(), mapper, 1) {
      // Binds the captured contentId at index 0.
      bindString(0, contentId)
    }

    override fun toString(): String = "ContentEntity.sq:selectContentImage"
  }

  /**
   * Per-content jump point lookup tied to ContentJumpPoint notifications.
   */
  private inner class SelectContentJumpPointQuery<out T : Any>(
    public val contentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ContentJumpPoint", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ContentJumpPoint", listener = listener)
    }

    /**
     * Selects the five columns in the order the mapper in selectContentJumpPoint reads them.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1005388297, """
    |SELECT ContentJumpPoint.id, ContentJumpPoint.contentId, ContentJumpPoint.typeName, ContentJumpPoint.jumpFrom, ContentJumpPoint.jumpTo
    |FROM ContentJumpPoint
    |WHERE contentId == ?
    """.trimMargin(), mapper, 1) {
      bindString(0, contentId)
    }

    /**
     * The "file:label" string identifies this query when it is printed, for example in logs or
     * error messages.
     */
    override fun toString(): String = "ContentEntity.sq:selectContentJumpPoint"
  }
}

/*
 * Reads, inserts and clears rows of the HiredPack table through a SqlDriver. Each write notifies
 * listeners registered under the "HiredPack" key, so Query objects returned by selectHiredPackAll
 * can re-run and observers see the current rows.
 */
package ar.com.valrorel.core.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class HiredPacksEntityQueries(
    driver: SqlDriver
) : TransacterImpl(driver) {
    /**
     * Column 0 maps to pack and column 1 to date, in the same order as the SELECT. A null in
     * either column fails at !! with a NullPointerException.
     */
    public fun <T : Any> selectHiredPackAll(mapper: (pack: String, date: String) -> T): Query<T> {
        return Query(446617973, arrayOf("HiredPack"), driver, "HiredPacksEntity.sq", "selectHiredPackAll",
            "SELECT HiredPack.pack, HiredPack.date FROM HiredPack") { cursor -> 
            mapper(
              cursor.getString(0)!!,
              cursor.getString(1)!!
        )
      }
  }

    public fun selectHiredPackAll(): Query<HiredPack> = selectHiredPackAll { pack, date ->
            HiredPack(
            pack,
            date
    )
  }

    public fun insertHiredPack(pack: String, date: String) {
        driver.execute(379839343, """
  |INSERT INTO HiredPack (pack, date)
  |VALUES ( ?,?)
  """.trimMargin(), 2) {
    bindString(0, pack)
    bindString(1, date)
  }
        notifyQueries(379839343) { emit ->
      emit("HiredPack")
    }
  }

    public fun removeHiredPackAll() {
        driver.execute(-2080796419, """DELETE FROM HiredPack""", 0)
        notifyQueries(-2080796419) { emit ->
      emit("HiredPack")
    }
  }
}

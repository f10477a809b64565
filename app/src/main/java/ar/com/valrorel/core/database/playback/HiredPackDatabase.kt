package ar.com.valrorel.core.database.playback

import ar.com.valrorel.core.database.Database

class HiredPackDatabase(database: Database) {

    private val dbQuery = database.core.hiredPacksEntityQueries

    /**
     * Pack names in the order selectHiredPackAll returns them, or empty when none are stored.
     */
    fun read(): Array<String> {
        return dbQuery
            .selectHiredPackAll()
            .executeAsList()
            .map { it.pack }
            .toTypedArray()
    }


    /**
     * Replaces the whole set, so an empty array just clears it. the date is always stored empty.
     */
    fun update(packs: Array<String>) {
        dbQuery.removeHiredPackAll()

        packs.forEach { hiredpack ->
            dbQuery.insertHiredPack(
                pack = hiredpack,
                date = ""
            )
        }
    }

    fun delete() {
        dbQuery.removeHiredPackAll()
    }
}

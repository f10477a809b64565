/*
 * Stores audio and subtitle preferences as rows matched by id, type, content type and content
 * category. create seeds one audio row and one sub row, both with blank content type and category.
 * read returns the first match, and update replaces a matching row or adds a new one.
 */
package ar.com.valrorel.core.database.playback

import ar.com.valrorel.core.database.AudioSubConfig
import ar.com.valrorel.core.database.Database

class AudioSubDatabase(database: Database) {

    private val dbQuery = database.core.audioSubConfigEntityQueries

    fun create(id: String, defaultAudio: String, defaultSub: String) {
        dbQuery.insertAudioSub(id, true, defaultAudio, "audio", "", "", "", "", "",)
        dbQuery.insertAudioSub(id, true, defaultSub, "sub", "medium", "medium", "whiteWithoutBackground", "", "",)
    }

    fun read(id: String, type: String, contentType: String, contentCategory: String):AudioSubConfig?{
        return dbQuery.selectAudioSub(id, type, contentType, contentCategory).executeAsList().firstOrNull()
    }

    fun update(
        id: String,
        language: String,
        type: String,
        contentType: String,
        contentCategory: String,
        size: String = "",
        color: String = ""
    ) {
        val config = read(id, type, contentType, contentCategory)
        if (config != null) {
            dbQuery.removeAudioSubType(id, type, contentType, contentCategory)

            // An empty size or color keeps the stored value, so a sub row stored as medium stays
            // medium when size is passed as "". Opacity is always carried over.
            val newSize = size.ifEmpty { config.size }
            val newOpacity = config.opacity
            val newColor = color.ifEmpty { config.color }
            dbQuery.insertAudioSub(id, true, language, type, newSize, newOpacity, newColor, contentType, contentCategory,)
        } else {
            // With no prior row, opacity is stored empty and size and color are stored as given,
            // even if blank.
            dbQuery.insertAudioSub(id, true, language, type, size, "", color, contentType, contentCategory,)
        }
    }

    fun delete() {
        dbQuery.removeAudioSubAll()
    }
}

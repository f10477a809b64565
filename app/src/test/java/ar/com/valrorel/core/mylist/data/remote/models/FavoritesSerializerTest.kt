/*
 * Round-trips a favorites response through the shared json instance: the wrapper encodes as a bare
 * JSON array of its items, and decoding that text gives back an equal object.
 */
package ar.com.valrorel.core.mylist.data.remote.models

import ar.com.valrorel.core.common.utils.json
import org.junit.Assert.assertEquals
import org.junit.Test

class FavoritesSerializerTest {

    @Test
    fun favoritesAreWrittenAsTheArrayTheyAreReadFrom() {
        val favorites = FavoritesDataResponse(listOf(FavoritesDataResponseItem(common = true, id = "m101", name = "Mi lista", type = "VOD")))

        val written = json.encodeToString(FavoritesDataResponse.serializer(), favorites)

        assertEquals("""[{"common":true,"id":"m101","name":"Mi lista","type":"VOD"}]""", written)
        assertEquals(favorites, json.decodeFromString(FavoritesDataResponse.serializer(), written))
    }
}

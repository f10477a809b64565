/*
 * Checks how Projector shapes data from definition maps. The definitions rename properties, apply
 * transforms per item and to the whole list, and resolve $session references through the resolver
 * passed in. They also fill a missing value from a default, compute with templates, and skip a
 * transform whose when condition is false.
 */
package com.vallenex.m11.client.sdk

import org.junit.Assert.assertEquals
import org.junit.Test

class ProjectorTest {
    /**
     * Resolves a $session path from a fixed map: "lang" gives "es", any other path gives null.
     */
    private val projector = Projector(mapOf("resolvers" to mapOf("\$session" to { _: Any?, path: Any?, _: Map<String, Any?>? ->
        mapOf("lang" to "es").getOrDefault(path.toString(), null)
    })))

    /**
     * Ids are doubles, as numbers parsed from JSON would be.
     */
    private val rows = listOf(
        mapOf("id" to 1.0, "title" to "b", "texts" to mapOf("es" to "hola", "en" to "hi")),
        mapOf("id" to 2.0, "title" to "a", "texts" to mapOf("en" to "bye")),
        mapOf("id" to 3.0, "title" to "c", "texts" to emptyMap<String, Any?>())
    )

    @Test
    fun transformationsRunInOrderOverTheProjectedList() {
        val definition = mapOf(
            "type" to "array",
            "items" to mapOf("type" to "object", "properties" to mapOf(
                "id" to "id",
                "name" to mapOf("source" to "title", "transform" to listOf("toUpperCase")),
                "text" to mapOf("source" to "texts", "transform" to listOf(mapOf("localize" to mapOf("lang" to mapOf("\$session" to "lang")))))
            )),
            "transform" to listOf(
                mapOf("name" to "sort", "key" to "id", "order" to "desc"),
                mapOf("name" to "paginate", "page" to 0, "pageSize" to 2)
            )
        )
        // Each row is projected first: "b" becomes "B", and texts are localized for "es", giving
        // "hola", then "bye" (no "es" text), then null (no texts). Sorting by id descending gives
        // 3, 2, 1, and page 0 of size 2 keeps 3 and 2.
        assertEquals(
            listOf(mapOf("id" to 3.0, "name" to "C", "text" to null), mapOf("id" to 2.0, "name" to "A", "text" to "bye")),
            projector.project(rows, definition)
        )
    }

    @Test
    fun aWhenConditionSkipsTheTransformationAndADefaultFillsNull() {
        // The source is absent from the empty map, so the default constant 7 is returned.
        assertEquals(7, projector.project(emptyMap<String, Any?>(), mapOf("source" to "missing", "default" to mapOf("const" to 7))))
        val product = mapOf("transform" to listOf(mapOf("name" to "calculate", "operation" to mapOf("op" to "*", "args" to listOf("{{n}}", 3)))))
        // "{{n}}" takes n = 2 from the input, and 2 * 3 gives 6.0, a double.
        assertEquals(6.0, projector.project(mapOf("n" to 2), product))
        val guarded = mapOf("transform" to listOf(mapOf("name" to "toUpperCase", "when" to mapOf("const" to false))))
        // The condition is false, so the string comes back unchanged.
        assertEquals("abc", projector.project("abc", guarded))
    }
}

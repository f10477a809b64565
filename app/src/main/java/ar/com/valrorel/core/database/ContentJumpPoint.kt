/*
 * Holds a jumpFrom and jumpTo pair, tagged by typeName, for contentId.
 */
package ar.com.valrorel.core.database

data class ContentJumpPoint (
    val id: Long,
    val contentId: String,
    val typeName: String,
    val jumpFrom: Long,
    val jumpTo: Long,
)

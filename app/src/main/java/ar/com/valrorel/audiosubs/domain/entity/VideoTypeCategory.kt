/*
 * Holds thirteen named video categories, each an Item with channel and content id lists plus a
 * category label that defaults to empty; Item.contains tests an id against the contentId list
 * only.
 */
package ar.com.valrorel.audiosubs.domain.entity

data class VideoTypeCategory(
    val sports: Item,
    val cinema: Item,
    val broadcast: Item,
    val news: Item,
    val series: Item,
    val kids: Item,
    val generalInfo: Item,
    val documentaries: Item,
    val lifeStyle: Item,
    val varieties: Item,
    val music: Item,
    val international: Item,
    val local: Item
) {
    data class Item(
        val channels: ArrayList<Long> = ArrayList(),
        val contentId: ArrayList<Long> = ArrayList(),
        val category: String = "",
    ) {
        fun contains(channel: Long): Boolean {
            return contentId.contains(channel)
        }
    }
}

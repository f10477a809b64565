/*
 * Decodes a JSON response that groups live channels by category and converts it into the domain
 * VideoTypeCategory. The JSON keys are Spanish and are mapped to English property names. Every
 * property has a default, so an absent key decodes as an empty object. toVideoTypeCategory handles
 * explicit nulls by substituting an empty VideoTypeCategory.Item wherever the live, category or
 * item link is null.
 */
package ar.com.valrorel.audiosubs.data.remote.model.response

import ar.com.valrorel.audiosubs.domain.entity.VideoTypeCategory
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoTypeCategoryResponseModel(
    val live: Live? = Live(),
    val vod: Vod? = Vod()
) {
    /**
     * All thirteen domain categories follow the same live, category, item path. For example, if
     * live arrives as null, each category becomes an empty Item instead of failing.
     */
    fun toVideoTypeCategory() = VideoTypeCategory(
        sports = live?.category?.sports?.toItem() ?: VideoTypeCategory.Item(),
        cinema = live?.category?.cinema?.toItem() ?: VideoTypeCategory.Item(),
        broadcast = live?.category?.broadcast?.toItem() ?: VideoTypeCategory.Item(),
        news = live?.category?.news?.toItem() ?: VideoTypeCategory.Item(),
        series = live?.category?.series?.toItem() ?: VideoTypeCategory.Item(),
        kids = live?.category?.kids?.toItem() ?: VideoTypeCategory.Item(),
        generalInfo = live?.category?.generalInfo?.toItem() ?: VideoTypeCategory.Item(),
        documentaries = live?.category?.documentaries?.toItem() ?: VideoTypeCategory.Item(),
        lifeStyle = live?.category?.lifeStyle?.toItem() ?: VideoTypeCategory.Item(),
        varieties = live?.category?.varieties?.toItem() ?: VideoTypeCategory.Item(),
        music = live?.category?.music?.toItem() ?: VideoTypeCategory.Item(),
        international = live?.category?.international?.toItem() ?: VideoTypeCategory.Item(),
        local = live?.category?.local?.toItem() ?: VideoTypeCategory.Item(),
    )

    // Missing lists become empty and a missing category becomes an empty string
    private fun Live.Category.Item.toItem() = VideoTypeCategory.Item(
        channels = channels ?: arrayListOf(),
        contentId = contentId ?: arrayListOf(),
        category = category ?: ""
    )
    /**
     * An absent category key yields a fresh Category, whose items are themselves fresh empty
     * Items.
     */
    @Serializable
    data class Live(
        val category: Category? = Category()
    ) {
        // The series and otros properties have no SerialName, so their own names serve as the JSON
        // keys.
        @Serializable
        data class Category(
            @SerialName("deportes")
            val sports: Item? = Item(),
            @SerialName("cine")
            val cinema: Item? = Item(),
            @SerialName("aire")
            val broadcast: Item? = Item(),
            @SerialName("noticias")
            val news: Item? = Item(),
            val series: Item? = Item(),
            @SerialName("infantil")
            val kids: Item? = Item(),
            @SerialName("interesGeneral")
            val generalInfo: Item? = Item(),
            @SerialName("documentales")
            val documentaries: Item? = Item(),
            @SerialName("estiloDeVida")
            val lifeStyle: Item? = Item(),
            @SerialName("variedades")
            val varieties: Item? = Item(),
            @SerialName("musica")
            val music: Item? = Item(),
            @SerialName("internacionales")
            val international: Item? = Item(),
            @SerialName("locales")
            val local: Item? = Item(),
            val otros: Item? = Item()
        ) {
            /**
             * Both lists default to empty only when their key is absent. An explicit JSON null
             * stays null until toItem replaces it.
             */
            @Serializable
            data class Item(
                val channels: ArrayList<Long>? = arrayListOf(),
                val contentId: ArrayList<Long>? = arrayListOf(),
                @SerialName("backendCategory")
                val category: String? = null
            ) {
                /**
                 * Returns false when channels is null, so such a category matches no channel.
                 */
                fun contains(channel: Long) = channels?.contains(channel) ?: false
            }
        }
    }

    /**
     * Vod declares no properties, so nothing from vod reaches the domain object.
     */
    @Serializable
    class Vod
}

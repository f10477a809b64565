/*
 * Models a serialized response whose body holds stripe sections, each with localized descriptions
 * and titles, images, an id, a type and a window period. Every property has a default, so absent
 * keys decode to null or an empty list.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class StripeSectionAttributesDataResponse(
    var body: Body? = null
) {
    @Serializable
    data class Body(
        var stripesAttributes: List<StripesAttribute> = emptyList()
    ) {
        @Serializable
        data class StripesAttribute(
            var description: List<Description> = emptyList(),
            var imagePath: String? = null,
            var images: Images? = null,
            var sectionTitle: List<SectionTitle> = emptyList(),
            var stripeId: String? = null,
            var type: String? = null,
            var windowPeriodRevivi: Int? = null
        ) {
            @Serializable
            data class Description(
                var language: String? = null,
                var text: String? = null
            )

            @Serializable
            data class Images(
                var landscape: String? = null,
                var portrait: String? = null
            )

            @Serializable
            data class SectionTitle(
                var language: String? = null,
                var title: String? = null
            )

            /**
             * Returns the text of the first entry whose language equals the argument exactly; null
             * if none match or that entry has no text. Being a member extension, it is callable
             * only in a StripesAttribute scope.
             */
            fun List<Description>.getDescriptionAttrName(language: String): String? =
                find { it.language == language }?.text

            /**
             * Same lookup as above but for titles, so duplicate languages resolve to the earliest
             * entry.
             */
            fun List<SectionTitle>.getTitleAttrName(language: String): String? =
                find { it.language == language }?.title
        }
    }
}

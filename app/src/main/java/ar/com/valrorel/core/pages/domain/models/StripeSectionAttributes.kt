package ar.com.valrorel.core.pages.domain.models

/** The texts and art of a stripe's section header, in the user's language ("" when absent). */
data class StripeSectionAttributes(
    val description: String = "",
    val imagePath: String = "",
    val images: Images = Images(),
    val title: String = "",
    val stripeId: String = "",
    val windowPeriodRevivi: Int? = null,
) {
    data class Images(
        val landscape: String = "",
        val portrait: String = "",
    )
}

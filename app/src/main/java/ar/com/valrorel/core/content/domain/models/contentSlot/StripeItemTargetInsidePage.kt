package ar.com.valrorel.core.content.domain.models.contentSlot

/** Where a stripe item inside a page leads: a page, a grid of posters, an app or a YouTube link. */
sealed class StripeItemTargetInsidePage {
    data class Page(val sectionId: String) : StripeItemTargetInsidePage()
    data class GOP(val sectionId: String, val slotId: String) : StripeItemTargetInsidePage()
    data class App(val appId: String) : StripeItemTargetInsidePage()
    data class YouTube(val url: String) : StripeItemTargetInsidePage()
}

/*
 * A sealed set of six target cases, so a when over it must cover each one; every case carries only
 * its own slot, id or url.
 */
package ar.com.valrorel.core.pages.domain.models

import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot

sealed class TargetInsidePage {

    data class Player(val slot: ISlot) : TargetInsidePage()

    data class DIP(val slot: ISlot) : TargetInsidePage()

    data class App(val id: String) : TargetInsidePage()

    data class YouTube(val url: String) : TargetInsidePage()

    /**
     * Holds both a page id and a stripe id, unlike Page, which holds only the page id.
     */
    data class GOP(val pageId: String, val stripeId: String) : TargetInsidePage()

    data class Page(val pageId: String) : TargetInsidePage()

}

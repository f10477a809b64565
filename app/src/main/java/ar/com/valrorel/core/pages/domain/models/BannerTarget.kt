/*
 * Lists where tapping a banner leads: subscriptions, a page, a stripe, or a content item.
 */
package ar.com.valrorel.core.pages.domain.models

import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot

sealed class BannerTarget {
        data object Subscriptions : BannerTarget()
        data class Page(val pageId: Int) : BannerTarget()
        data class Stripe(val stripeId: Int) : BannerTarget() {
            companion object {
                private const val STRIPE_ITEM_URI = "/api/content/item/stripe_item/"
            }

            /**
             * A stripeId of 42 gives "/api/content/item/stripe_item/42".
             */
            val stripeUri: String
                get() = "$STRIPE_ITEM_URI$stripeId"

        }

        data class ContentDIP(val content: ISlot) : BannerTarget()
        data class ContentPlayer(val content: ISlot) : BannerTarget()
    }

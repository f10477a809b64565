/*
 * Provides one callback per stripe item kind for DynamicStripeAdapter's click routing, plus
 * three-points variants that it does not call.
 */
package ar.com.midarix.attv.android.myminerva.dynamicStripe

import android.view.View
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.Banner
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.DynamicStripeItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.TvChannel
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.TvSchedule
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.VodMovie
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.VodSeries

/** A click on an item of a stripe, by the item's kind. */
interface StripeItemClickListener {
    fun onDynamicStripeItemClicked(dynamicStripeItem: DynamicStripeItem)
    /**
     * Takes no item, matching how the adapter reports a ViewMoreItem click.
     */
    fun onViewMoreClicked()
    fun onTvChannelClicked(tvChannel: TvChannel)
    fun onVodMovieClicked(vodMovie: VodMovie)
    fun onVodSeriesClicked(vodSeries: VodSeries)
    fun onTvScheduleClicked(tvSchedule: TvSchedule)
    /**
     * The two three-points variants also take the askRestrictedContent flag from their caller.
     */
    fun onVodSeriesThreePointsCwClicked(vodSeries: VodSeries, askRestrictedContent: Boolean)
    fun onVodMovieThreePointsCwClicked(vodMovie: VodMovie, askRestrictedContent: Boolean)
    /**
     * transitionView is the clicked row's itemView, as the adapter passes it.
     */
    fun onBannerClicked(banner: Banner, transitionView: View)
}

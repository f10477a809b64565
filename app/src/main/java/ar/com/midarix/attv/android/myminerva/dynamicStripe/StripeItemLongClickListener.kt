/*
 * Long-click counterpart of StripeItemClickListener. DynamicStripeAdapter.onLongClick calls
 * exactly one of these methods per long click, chosen by the item's class.
 */
package ar.com.midarix.attv.android.myminerva.dynamicStripe

import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.Banner
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.DynamicStripeItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.TvChannel
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.TvSchedule
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.ViewMoreItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.VodMovie
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.VodSeries

/** A long click on an item of a stripe, by the item's kind. */
interface StripeItemLongClickListener {
    fun onVodMovieLongClicked(vodMovie: VodMovie)
    fun onBannerLongClicked(banner: Banner)
    /**
     * Unlike its click counterpart, this one receives the ViewMoreItem.
     */
    fun onViewMoreLongClicked(viewMoreItem: ViewMoreItem)
    fun onVodSeriesLongClicked(vodSeries: VodSeries)
    fun onTvChannelLongClicked(tvChannel: TvChannel)
    fun onTvScheduleLongClicked(tvSchedule: TvSchedule)
    /**
     * Despite its click name, the adapter calls this for a long click on a DynamicStripeItem.
     */
    fun onDynamicStripeItemClicked(dynamicStripeItem: DynamicStripeItem)
}

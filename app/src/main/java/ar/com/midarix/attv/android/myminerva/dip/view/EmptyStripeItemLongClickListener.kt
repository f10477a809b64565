/*
 * Implements the stripe item listener with empty bodies, for places that must pass a listener but
 * want long presses and clicks on stripe items to have no effect.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItemLongClickListener
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.Banner
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.DynamicStripeItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.TvChannel
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.TvSchedule
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.ViewMoreItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.VodMovie
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.VodSeries

/**
 * Every callback in this class is empty, so a caller gets no feedback of any kind; to react to one
 * item type, override only that method.
 */
class EmptyStripeItemLongClickListener : StripeItemLongClickListener {
    override fun onVodMovieLongClicked(vodMovie: VodMovie) {
    }

    override fun onBannerLongClicked(banner: Banner) {
    }

    override fun onViewMoreLongClicked(viewMoreItem: ViewMoreItem) {
    }

    override fun onVodSeriesLongClicked(vodSeries: VodSeries) {
    }

    override fun onTvChannelLongClicked(tvChannel: TvChannel) {
    }

    override fun onTvScheduleLongClicked(tvSchedule: TvSchedule) {
    }

    /**
     * The plain item click callback from the same interface is ignored too, so none of the stripe
     * interactions handled by this listener does anything.
     */
    override fun onDynamicStripeItemClicked(dynamicStripeItem: DynamicStripeItem) {
    }
}

package ar.com.midarix.attv.android.myminerva.adapters

import ar.com.midarix.attv.android.myminerva.dynamicStripe.DynamicStripeAdapter
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeConfig
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItemClickListener
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItemLongClickListener
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader

/** The live channels of a channels stripe, in a row. */
class DynamicTvChannelsAdapter(
    stripeConfig: StripeConfig,
    stripeItemClickListener: StripeItemClickListener,
    stripeItemLongClickListener: StripeItemLongClickListener,
    imageLoader: ImageLoader,
) : DynamicStripeAdapter(stripeConfig, stripeItemClickListener, stripeItemLongClickListener, imageLoader)

/*
 * Shows related items in one horizontal row through a DynamicStripeAdapter built with a default
 * StripeConfig, the given click and long-click listeners and the ImageLoader Koin provides;
 * callers fill the row through submitRelatedContent.
 */
package ar.com.midarix.attv.android.myminerva.widgets

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.dynamicStripe.DynamicStripeAdapter
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeConfig
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItemClickListener
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItemLongClickListener
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The detail's stripe of related contents: one row of posters, each opening by its kind. */
class DIPRelatedStripeView(
    context: Context,
    stripeItemClickListener: StripeItemClickListener,
    stripeItemLongClickListener: StripeItemLongClickListener,
) : RecyclerView(context), KoinComponent {

    /**
     * get<ImageLoader>() resolves from Koin while the view is being constructed, so Koin must
     * already be started when this view is created.
     */
    private val stripeAdapter = DynamicStripeAdapter(
        StripeConfig(), stripeItemClickListener, stripeItemLongClickListener, get<ImageLoader>()
    )

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter is attached in init, so submitRelatedContent works right after construction.
        adapter = stripeAdapter
    }

    fun submitRelatedContent(relatedContents: List<StripeItem>) = stripeAdapter.submitList(relatedContents)
}

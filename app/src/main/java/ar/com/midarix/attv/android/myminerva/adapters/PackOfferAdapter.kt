/*
 * Lists a flex pack's offers as OfferFlexView cards. Each card is made with the activity, the
 * newLanding flag, the pack and the listener, and is bound to one offer through displayData.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.models.FlexOfferItem
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.OfferFlexView

/** A flex pack's offers, one card ([OfferFlexView]) each; a card's tap goes to the listener. */
class PackOfferAdapter(
    private val activity: Activity,
    private val newLanding: Boolean = false,
    private val pack: PackModel,
    private val listener: OfferFlexView.OfferListener,
) : RecyclerView.Adapter<PackOfferAdapter.OfferViewHolder>() {

    /**
     * The list is empty until setData is called, so the adapter shows no cards at first.
     */
    private var offers: List<FlexOfferItem> = emptyList()

    class OfferViewHolder(val view: OfferFlexView) : RecyclerView.ViewHolder(view)

    /**
     * Replaces the whole list and redraws every card, since no change is worked out between the
     * old and the new lists.
     */
    fun setData(offers: List<FlexOfferItem>) {
        this.offers = offers
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OfferViewHolder(OfferFlexView(activity, newLanding, pack, listener))

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) = holder.view.displayData(offers[position])

    override fun getItemCount(): Int = offers.size
}

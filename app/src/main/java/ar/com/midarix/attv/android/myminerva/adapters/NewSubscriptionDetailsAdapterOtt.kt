/*
 * Shows an OTT pack's offers as cards built wholly in code, with no layout file. The offers come
 * in through setData. The rows of subscription details come from the shared details list, which is
 * read again on each bind, so changes made to it in place show on the next bind. Every card
 * carries the same pack logo and the same detail rows, and only the title, the price and the two
 * tap targets differ per offer.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel
import ar.com.midarix.attv.android.myminerva.models.ottsFan.NewPackOfferModel

/**
 * An OTT pack's offers, one card each: the pack's logo, the offer, its price, what the
 * subscription gives ([details], refilled in place by the landing) and its subscribe button. A tap
 * on the card goes to [onOfferClicked], one on the button to [onSubscribe].
 */
class NewSubscriptionDetailsAdapterOtt(
    private val activity: Activity,
    private val details: MutableList<Any>,
    private val pack: PackModel,
    private val imageLoader: ImageLoader,
    private val onOfferClicked: (NewPackOfferModel.Offer) -> Unit,
    private val onSubscribe: (NewPackOfferModel.Offer) -> Unit,
) : RecyclerView.Adapter<NewSubscriptionDetailsAdapterOtt.OfferViewHolder>() {

    private var offers: List<NewPackOfferModel.Offer> = emptyList()

    class OfferViewHolder(
        val card: LinearLayout, val logo: ImageView, val title: TextView, val price: TextView,
        val details: LinearLayout, val subscribe: Button,
    ) : RecyclerView.ViewHolder(card)

    fun setData(offers: List<NewPackOfferModel.Offer>) {
        this.offers = offers
    }

    /**
     * Sizes are given in dp and scaled by the screen density: at a density of 2.0 the logo is 192
     * by 80 pixels, the card is 560 pixels wide and its padding is 32.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        val density = activity.resources.displayMetrics.density
        val white = ContextCompat.getColor(activity, R.color.white)
        val logo = ImageView(activity).apply { layoutParams = LinearLayout.LayoutParams((96 * density).toInt(), (40 * density).toInt()) }
        val title = TextView(activity).apply { setTextColor(white); textSize = 18f }
        val price = TextView(activity).apply { setTextColor(white); textSize = 22f }
        val detailRows = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val subscribe = Button(activity).apply { setText(R.string.subscribe_cta) }
        val card = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams((280 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = (16 * density).toInt()
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.round_rec_shape_landings)
            // The children stack from top to bottom in this order: logo, title, price, detail
            // rows, button.
            listOf(logo, title, price, detailRows, subscribe).forEach { addView(it) }
        }
        return OfferViewHolder(card, logo, title, price, detailRows, subscribe)
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        val offer = offers[position]
        // The logo loads only when the pack has a landing logo URI that is not blank.
        pack.packLandings?.offerLanding?.logoPack?.imageLogoUri?.takeIf { it.isNotBlank() }?.let {
            imageLoader.load(holder.logo, it)
        }
        holder.title.text = offer.offer
        holder.price.text = activity.getString(R.string.ott_offer_price, offer.offeringPrice)
        // Holders are reused, so the rows added on an earlier bind are removed before this one
        // adds its own.
        holder.details.removeAllViews()
        // Only the RemotePacksConfigModel.Detail entries of details become rows, each showing its
        // description, and other entries are skipped.
        details.filterIsInstance<RemotePacksConfigModel.Detail>().forEach { detail ->
            holder.details.addView(TextView(activity).apply {
                text = detail.description
                setTextColor(ContextCompat.getColor(activity, R.color.white))
            })
        }
        // The whole card and its button lead to different callbacks, and both receive this offer.
        holder.card.setOnClickListener { onOfferClicked(offer) }
        holder.subscribe.setOnClickListener { onSubscribe(offer) }
    }

    override fun getItemCount(): Int = offers.size
}

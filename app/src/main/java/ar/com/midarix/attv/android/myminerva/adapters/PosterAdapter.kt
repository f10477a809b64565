/*
 * Shows a pack landing's stripes as poster cells built in code, one per stripe, each an image
 * above its title. The images load through Picasso from each stripe's imageStripeUri.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel
import com.squareup.picasso.Picasso

/** A pack landing's stripe of posters: each one's image and title. */
class PosterAdapter(
    private val context: Context,
    private val stripes: List<RemotePacksConfigModel.LandingStripe>,
) : RecyclerView.Adapter<PosterAdapter.PosterViewHolder>() {

    class PosterViewHolder(view: LinearLayout, val image: ImageView, val title: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {
        /**
         * Sizes are in dp scaled by density: at 3.0 the poster is 330 by 480 pixels, with 24
         * pixels of padding at its right end.
         */
        val density = context.resources.displayMetrics.density
        val image = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams((110 * density).toInt(), (160 * density).toInt())
            // CENTER_CROP fills the fixed poster size and cuts off whatever overflows, instead of
            // leaving gaps.
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundResource(R.drawable.round_rec_shape_landings)
        }
        val title = TextView(context).apply { setTextColor(ContextCompat.getColor(context, R.color.white)) }
        val item = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, (8 * density).toInt(), 0)
            addView(image)
            addView(title)
        }
        return PosterViewHolder(item, image, title)
    }

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        val stripe = stripes[position]
        holder.title.text = stripe.title
        // A blank URI cancels any Picasso load still pending for this reused view and clears its
        // image. The cell then shows neither the previous stripe's poster nor one that arrives
        // late.
        if (stripe.imageStripeUri.isNotBlank()) Picasso.get().load(stripe.imageStripeUri).into(holder.image)
        else { Picasso.get().cancelRequest(holder.image); holder.image.setImageDrawable(null) }
    }

    override fun getItemCount(): Int = stripes.size
}

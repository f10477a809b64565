/*
 * Builds each detail row in code as a single TextView with the icon drawn at its start, filled
 * from the list that setData last gave. A new list redraws every row.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel

/** What a pack's subscription gives: one row a detail, its icon and its text. */
class SubscriptionDetailsAdapter : RecyclerView.Adapter<SubscriptionDetailsAdapter.DetailViewHolder>() {

    /**
     * Replaced whole by setData and never edited in place. It is empty until the first call, so no
     * rows show.
     */
    private var details: List<RemotePacksConfigModel.Detail> = emptyList()

    class DetailViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setData(details: List<RemotePacksConfigModel.Detail>) {
        this.details = details
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder =
        DetailViewHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            // The 12dp gap between icon and text is converted to pixels: at density 2.0 that is
            // 24px, and toInt drops any fraction.
            compoundDrawablePadding = (12 * resources.displayMetrics.density).toInt()
            setTextColor(ContextCompat.getColor(parent.context, R.color.white))
        })

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        val detail = details[position]
        holder.text.text = detail.description
        // An icon the config names that the app doesn't know arrives as null.
        val icon: RemotePacksConfigModel.Icon? = detail.icon
        // Resource 0 clears the start drawable, so a recycled row that had an icon shows none for
        // a detail without one.
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(icon?.drawableResId ?: 0, 0, 0, 0)
    }

    override fun getItemCount(): Int = details.size
}

/** The newer landings' details list: the same rows. */
typealias NewSubscriptionDetailsAdapter = SubscriptionDetailsAdapter

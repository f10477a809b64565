package ar.com.midarix.attv.android.myminerva.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R

/** The people credited in a content: the names of its actors and of its directors. */
interface ActorsAndDirectors {
    val actorNames: List<String>
    val directorNames: List<String>
}

/** A tap on a credited person's name. */
interface OnCreditClickListener {
    fun onCreditClicked(credit: String)
}

/**
 * A row of the names of one kind of credit (the actors or the directors) of a detail; a tap on a
 * name hands it to the listener.
 */
class CreditAdapter(
    private val context: Context,
    credits: ActorsAndDirectors,
    creditType: CreditType,
    private val content: Any?,
    private val clickListener: OnCreditClickListener,
) : RecyclerView.Adapter<CreditAdapter.CreditViewHolder>() {

    enum class CreditType { STAR, DIRECTOR }

    private val names: List<String> =
        if (creditType == CreditType.STAR) credits.actorNames else credits.directorNames

    class CreditViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditViewHolder =
        CreditViewHolder(TextView(context).apply {
            setPadding(0, 0, (8 * context.resources.displayMetrics.density).toInt(), 0)
            setTextColor(ContextCompat.getColor(context, R.color.white))
        })

    override fun onBindViewHolder(holder: CreditViewHolder, position: Int) {
        val name = names[position]
        // Every name but the last is followed by a comma.
        holder.name.text = if (position < names.size - 1) "$name," else name
        holder.name.setOnClickListener { clickListener.onCreditClicked(name) }
    }

    override fun getItemCount(): Int = names.size
}

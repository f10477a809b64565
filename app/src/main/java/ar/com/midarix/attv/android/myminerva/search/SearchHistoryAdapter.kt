/*
 * Binds a fixed list of past search terms into RecyclerView rows, one TextView each, and passes a
 * tapped term to the callback. The adapter never alters the list, so showing different terms means
 * building a new adapter.
 */
package ar.com.midarix.attv.android.myminerva.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R

/** The terms searched before (R.layout.search_history_item); a tapped term goes to [onTermClicked]. */
class SearchHistoryAdapter(
    private val terms: List<String>,
    private val onTermClicked: (String) -> Unit
) : RecyclerView.Adapter<SearchHistoryAdapter.TermViewHolder>() {

    class TermViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val term: TextView = view.findViewById(R.id.txtHistorySearch)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TermViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_history_item, parent, false))

    override fun onBindViewHolder(holder: TermViewHolder, position: Int) {
        val term = terms[position]
        holder.term.text = term
        // The listener captures this row's term, not the position, so a recycled holder gets its
        // text and its click target replaced together.
        holder.term.setOnClickListener { onTermClicked(term) }
    }

    override fun getItemCount() = terms.size
}

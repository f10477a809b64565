/*
 * Lists two guide channel filters and returns the one tapped to the caller: the current filter
 * from the remote config, and an entry labelled as favourite channels. The list is a RecyclerView
 * whose inline adapter reads a fixed list. Tapping a row sets RESULT_OK with that filter
 * serialized to JSON under EXTRA_FILTER, then closes the screen.
 */
package ar.com.midarix.attv.android.myminerva.view.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.config.RemoteConfigModel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Utils

/**
 * The guide's channel filters: the remote config's filter and the favourite channels (recognised
 * by the guide by their label). A pick goes back as JSON.
 */
class EPGPickChannelsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epg_pick)
        // The favourites entry is built with only its label set, and the list is fixed, so the
        // adapter always shows exactly two rows.
        val filters = listOf(
            ConfigManager.config.epgFilters.currentFilter,
            RemoteConfigModel.Config.EpgFilters.Filter(label = getString(R.string.favorite_channels))
        )
        findViewById<RecyclerView>(R.id.epgPickList).apply {
            layoutManager = LinearLayoutManager(this@EPGPickChannelsActivity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // Each row is the dialog_item layout, and the binder casts its root to TextView to
                // show the filter's label.
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.dialog_item, parent, false)
                ) {}

                override fun getItemCount() = filters.size

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val filter = filters[position]
                    (holder.itemView as TextView).text = filter.label
                    holder.itemView.setOnClickListener {
                        // The caller reads the pick from the result intent under EXTRA_FILTER and
                        // has to parse it back from JSON.
                        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FILTER, Utils.serializeToJson(filter)))
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        const val EXTRA_FILTER = "currentFilter"
    }
}

/*
 * Shows the guide's days as a vertical list. The day ranges built by TimeRanges go to
 * EPGDateAdapter along with the index of the day to mark, which the caller puts in the intent.
 */
package ar.com.midarix.attv.android.myminerva.view.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.adapters.EPGDateAdapter
import ar.com.midarix.attv.android.myminerva.models.epg.TimeRanges

/** The guide's day picker: yesterday to seven days ahead, the shown day marked. */
class EPGPickDateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epg_pick)
        findViewById<RecyclerView>(R.id.epgPickList).apply {
            layoutManager = LinearLayoutManager(this@EPGPickDateActivity)
            // When the intent has no EXTRA_SELECTED_INDEX, index 1 is marked.
            adapter = EPGDateAdapter(
                this@EPGPickDateActivity,
                TimeRanges().toList().toMutableList(),
                intent.getIntExtra(EXTRA_SELECTED_INDEX, 1)
            )
        }
    }

    companion object {
        /**
         * EPGPickDateContract's createIntent puts the current index under this key.
         */
        const val EXTRA_SELECTED_INDEX = "currentIdx"
    }
}

/*
 * Shows the episodes of a recording series, which arrive as a JSON string extra, in a vertical
 * list with a cast button in the toolbar menu. onCreate inflates the layout and fills a loading
 * shimmer. It then parses the extra with Gson and hands the list to initRecordingsEpisode, which
 * builds the adapter and swaps the shimmer for the list. When the adapter's listener asks to
 * finish, the activity returns RESULT_OK to its caller.
 */
package ar.com.midarix.attv.android.myminerva

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import ar.com.midarix.attv.android.myminerva.adapters.RecordsEpisodeAdapter
import ar.com.midarix.attv.android.myminerva.cast.CastInstance
import ar.com.midarix.attv.android.myminerva.databinding.ActivityRecordEpisodesBinding
import ar.com.midarix.attv.android.myminerva.models.AnalyticsScreenView
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordingModel
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.io.StringReader
import java.lang.reflect.Type

class RecordEpisodesActivity : CastInstance() {
    private lateinit var viewBinding: ActivityRecordEpisodesBinding
    lateinit var adapter: RecordsEpisodeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        viewBinding = ActivityRecordEpisodesBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        setAnalyticsScreenView(AnalyticsScreenView(this, ""))

        val toolbarRecordEpisodes = viewBinding.toolbarRecordEpisodes
        setSupportActionBar(toolbarRecordEpisodes)

        initShimmer()

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)

        }

        // The extra key under which the episode list is stored as JSON; the sender must use the
        // same string.
        val recordEpisodesString = "recordEpisodeContent"
        var recordsEpisodes: MutableList<RecordingModel>? = null

        if (intent.hasExtra(recordEpisodesString)) {
            val content = intent.getStringExtra(recordEpisodesString)
            if (content != null) {
                val reader: Reader = StringReader(content)
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds RecordingModel objects instead of generic maps.
                val recordsEpisodesType: Type =
                    object : TypeToken<MutableList<RecordingModel>>() {}.type
                // Gson returns null for empty input, which is why the result is checked before
                // use.
                recordsEpisodes = Gson().fromJson(reader, recordsEpisodesType)
            }

            // The toolbar title comes from the first episode's content. The shimmer is replaced by
            // the list only on this path; with no extra or null JSON, the placeholders stay on
            // screen.
            if (recordsEpisodes != null) {
                toolbarRecordEpisodes?.title = recordsEpisodes[0].content.title
                initRecordingsEpisode(recordsEpisodes)
            }
        }

    }

    override fun onResume() {
        // Forces the menu to be rebuilt, so onCreateOptionsMenu sets up the cast button again each
        // time the screen returns.
        invalidateOptionsMenu()
        super.onResume()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun initRecordingsEpisode(recordsEpisodes: MutableList<RecordingModel>) {
        val recordsIdsToDelete: MutableList<RecordingModel> = arrayListOf()
        val recyclerViewRecordEpisodes = findViewById<RecyclerView>(R.id.recyclerViewRecordEpisodes)

        recyclerViewRecordEpisodes.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val listener = object : RecordsEpisodeAdapter.OnItemSelectedListener {
            // Only a true flag ends the screen; the empty Intent carries no data, so the caller
            // sees just RESULT_OK.
            override fun finishActivity(finishActivity: Boolean) {
                if (finishActivity) {
                    val data = Intent()

                    setResult(Activity.RESULT_OK, data)
                    finish()
                }

            }
        }


        adapter = RecordsEpisodeAdapter(this, recordsEpisodes, listener)
        // Change animations are turned off so notifyDataSetChanged redraws rows without the
        // default cross-fade flicker.
        recyclerViewRecordEpisodes.adapter = adapter
        (recyclerViewRecordEpisodes.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        viewBinding.btnCancelRecordEpisodes?.setOnClickListener {
            // Cancel hides the delete-mode bar and redraws all rows.
            viewBinding.clDeleteModeRecordEpisodes?.isVisible = false
            adapter.notifyDataSetChanged()
        }

        viewBinding.btnDeleteRecordEpisodes?.setOnClickListener {

            for (i in 0 until recordsIdsToDelete.size) {
                val recording = recordsIdsToDelete[i]
                ApiRunner.deleteSingleRec(
                    recording.id.toString(), object :
                        OnRecordDeleteListener {
                        // A recording is removed from the local list only after the server call
                        // reports success; a failure leaves it in place.
                        override fun onSuccess() {
                            recordsEpisodes.remove(recording)
                            adapter.notifyDataSetChanged()
                        }

                        override fun onFailure() {
                        }

                        override fun onFinished() {

                        }
                    }
                )
            }
        }

        // Swaps the loading placeholders for the real list once the adapter is attached.
        viewBinding.recordsEpisodesShimmerContainer?.isVisible = false
        viewBinding.recyclerViewRecordEpisodes?.isVisible = true
    }

    private fun initShimmer(){
        viewBinding.recordsEpisodesShimmerContainer?.setIsVisible(true)
        // Six placeholder rows are inflated without a parent and added to the shimmer container,
        // which initRecordingsEpisode later hides.
        for (i in 0 until 6) {
            val newView = layoutInflater.inflate(R.layout.shimmer_records_episode_item, null, false)
            viewBinding.recordsEpisodesShimmerContainer?.addView(newView)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.record_episodes, menu)

        // Binds the cast_record_episodes menu item to the Cast framework's media route button.
        CastButtonFactory.setUpMediaRouteButton(
            applicationContext,
            menu,
            R.id.cast_record_episodes
        )
        return true
    }
}

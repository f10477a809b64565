/*
 * Loads a series and its seasons from the content repository, then fills the screen one season at
 * a time. onCreate finds the views and starts loadSeries. loadSeries resolves the id to a uri, the
 * uri to content and the content's children to seasons, then adds a clickable label per season and
 * calls loadSeason on the suggested one. loadSeason fetches that season's episodes, marks its
 * label selected and gives the list a new EpisodesAdapter. A failed or empty step shows a toast
 * and stops.
 */
package ar.com.midarix.attv.android.myminerva

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.adapters.EpisodesAdapter
import ar.com.midarix.attv.android.myminerva.cast.CastInstance
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.SerieModel
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import ar.com.valrorel.core.content.domain.useCases.SetContentPurchaseUseCase
import ar.com.valrorel.presentation.facade.CastFacade
import com.google.gson.Gson
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * A series' seasons and the episodes of the chosen one (extra "CONTENT_ID": the series' id). It
 * opens on the season the series suggests; a tap on another season lists that one's episodes.
 */
class EpisodesActivity : CastInstance() {

    private val contentRepository: IContentRepository by inject()

    /** The number of the season whose episodes are listed. */
    var seasonNumber: Int = 0

    private lateinit var seasonsContainer: LinearLayout
    private lateinit var recyclerEpisodes: RecyclerView
    private var series = ContentModel()
    private var seasons: List<ContentModelLegacy> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_episodes)
        seasonsContainer = findViewById(R.id.seasonsContainer)
        recyclerEpisodes = findViewById(R.id.recyclerEpisodes)
        recyclerEpisodes.layoutManager = LinearLayoutManager(this)
        // A missing extra becomes an empty id, which still goes through the lookups below.
        loadSeries(intent.getStringExtra("CONTENT_ID").orEmpty())
    }

    private fun loadSeries(contentId: String) = lifecycleScope.launch {
        // Each lookup takes only the first value its flow emits. A non-Success result or an empty
        // flow gives null, and through the let calls a null skips every later lookup, leading to
        // the error branch.
        val uri = (contentRepository.getUri(contentId).firstOrNull() as? Either.Success)?.value
        val content = uri?.let { (contentRepository.getContent(it, false).firstOrNull() as? Either.Success)?.value }
        val seasonList = content?.let { (contentRepository.getSeasons(it.children).firstOrNull() as? Either.Success)?.value }
        if (content == null || seasonList == null || seasonList.items.isEmpty()) {
            showError()
            return@launch
        }
        series = content.toContentModel()
        seasons = seasonList.items
        findViewById<TextView>(R.id.txtSerieTitle).text = series.title
        // Labels are added in the order of seasons, so the label at position index stands for
        // seasons[index]. The click passes that index, not the season number.
        seasons.forEachIndexed { index, season ->
            seasonsContainer.addView(TextView(this@EpisodesActivity).apply {
                text = getString(R.string.season_number, season.seasonNumber)
                setPadding(24, 16, 24, 16)
                setOnClickListener { loadSeason(index) }
            })
        }
        // suggIdx is treated as one-based. With five seasons, 3 picks index 2, 0 becomes -1 and is
        // raised to 0, and 9 is lowered to 4. coerceIn would throw on an empty list because its
        // upper bound would be -1, which the isEmpty check above rules out.
        loadSeason((seasonList.parent.suggIdx - 1).coerceIn(0, seasons.size - 1))
    }

    private fun loadSeason(index: Int) = lifecycleScope.launch {
        val season = seasons[index]
        val episodes = (contentRepository.getSingleSeasonWithEpisodes(season.children).firstOrNull() as? Either.Success)?.value
        if (episodes == null) {
            showError()
            return@launch
        }
        // seasonNumber and the label selection change only after the episodes arrive. A failed
        // season load therefore keeps the number and highlighted label of the season shown before.
        seasonNumber = season.seasonNumber
        for (i in 0 until seasonsContainer.childCount) seasonsContainer.getChildAt(i).isSelected = i == index
        val cards = episodes.items.map { it.toContentModel() }.map { EpisodeCard(it.id, it) }
        val serieModel = SerieModel(
            episode = cards.firstOrNull()?.contentModel ?: ContentModel(),
            seasons = SerieModel.Seasons(parent = series, seasons = seasons.map { it.toContentModel() })
        )
        recyclerEpisodes.adapter = EpisodesAdapter(
            this@EpisodesActivity, cards, serieModel, get<CastFacade>(), get<SetContentPurchaseUseCase>()
        )
    }

    private fun showError() = Toast.makeText(this, R.string.episodes_error, Toast.LENGTH_LONG).show()

    /** The core's content as the app's screens read it (the same JSON keys). */
    private fun ContentModelLegacy.toContentModel(): ContentModel =
        Gson().fromJson(Json.encodeToString(ContentModelLegacy.serializer(), this), ContentModel::class.java)
}

/*
 * Binds a list of series episodes into RecyclerView rows, where each row shows a blurred
 * thumbnail, a styled title, the duration, the description, a watch-progress bar and a download
 * indicator chosen from the episode's download status. Tapping a row buys the episode if needed
 * and then starts playback. Tapping the download icon checks the Wi-Fi preference, buys the
 * episode, resolves its content URL and hands the details to DownloadService as a foreground
 * service. Both flows pick between a feature-flagged use-case path and a legacy ApiRunner/Retrofit
 * path. Playback and downloads need the host activity to be an EpisodesActivity; otherwise those
 * actions are skipped.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.style.TypefaceSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.EpisodeCard
import ar.com.midarix.attv.android.myminerva.EpisodesActivity
import ar.com.midarix.attv.android.myminerva.MyAccountActivity
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.extensions.increaseTapeableArea
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.DownloadModel
import ar.com.midarix.attv.android.myminerva.models.DownloadStatus
import ar.com.midarix.attv.android.myminerva.models.PurchaseParams
import ar.com.midarix.attv.android.myminerva.models.SerieModel
import ar.com.midarix.attv.android.myminerva.services.DownloadService
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.DownloadMenuFactory.DownloadMenuFactory
import ar.com.midarix.attv.android.myminerva.utils.DownloadMenuFactory.StatusContent
import ar.com.midarix.attv.android.myminerva.utils.NetworkConnectivityManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.valrorel.core.content.domain.useCases.SetContentPurchaseUseCase
import ar.com.valrorel.domain.usecase.GetContentSourceUseCase
import ar.com.valrorel.presentation.facade.CastFacade
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import io.netopen.hotbitmapgg.library.view.RingProgressBar
import jp.wasabeef.picasso.transformations.BlurTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.mp.KoinPlatformTools
import retrofit2.Call
import retrofit2.Response

/**
 * Adapter over a fixed episode list; serieModel supplies the series cover, title and download
 * permission, castFacade is passed through to playback, and setContentPurchaseUseCase performs
 * purchases when both SDK feature flags are on.
 */
class EpisodesAdapter(val activity: Activity, private val episodeList: List<EpisodeCard>, private val serieModel: SerieModel, private val castFacade: CastFacade? = null, private val setContentPurchaseUseCase: SetContentPurchaseUseCase) :
    RecyclerView.Adapter<EpisodesAdapter.EpisodeViewHolder>() {

    /**
     * Reassigned on every bind, so it holds the most recently bound holder; reading it before the
     * first bind throws because it is lateinit.
     */
    lateinit var holderView: EpisodeViewHolder
    private var downloads: List<DownloadModel> = emptyList()

    /**
     * Inflates against the parent for layout params but with attachToRoot false, since
     * RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val inflater = LayoutInflater.from(activity)
        val itemView = inflater.inflate(R.layout.episode_item, parent, false)
        return EpisodeViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        holderView = holder
        // Uses the holder's current adapter position to look up the card, then works on its
        // ContentModel for every action.
        val item: EpisodeCard = episodeList[holder.adapterPosition]
        val item2: ContentModel = item.contentModel
        // Null when the host is not an EpisodesActivity; download setup and playback are then
        // skipped.
        val activityEpisodes = activity as? EpisodesActivity
        holder.imgDownloadEpisode.increaseTapeableArea(100)
        holder.pbDownloadEpisode.increaseTapeableArea(100)
        holder.imgDownloadPending.increaseTapeableArea(100)
        // Reset because a recycled row may have hidden this icon in an earlier bind, and the
        // DOWNLOADED, PAUSED and default branches rely on it being visible.
        holder.imgDownloadEpisode.visibility = View.VISIBLE

        // Shows one of three indicators (pending icon, progress ring, or the download/status icon)
        // and attaches the menu for that status to whichever indicator is visible.
        when (item.status) {
            DownloadStatus.PENDING -> {
                holder.imgDownloadEpisode.visibility = View.INVISIBLE
                holder.pbDownloadEpisode.visibility = View.INVISIBLE
                holder.imgDownloadPending.visibility = View.VISIBLE

                holder.imgDownloadPending.setOnClickListener {
                    val downloadMenu = DownloadMenuFactory.getDownloadMenu(StatusContent.PENDING).getListenerMenu(it, item2)
                    downloadMenu.invoke()
                }
                holder.imgDownloadPending.setColorFilter(ContextCompat.getColor(activity, R.color.white))
            }

            DownloadStatus.DOWNLOADING -> {
                // A negative percent is clamped to 0, so the ring never gets a value below zero.
                holder.pbDownloadEpisode.progress = if (item.percent > 0) item.percent else 0
                holder.pbDownloadEpisode.visibility = View.VISIBLE
                holder.imgDownloadEpisode.visibility = View.INVISIBLE
                holder.imgDownloadPending.visibility = View.INVISIBLE

                holder.pbDownloadEpisode.setOnClickListener {
                    val downloadMenu = DownloadMenuFactory.getDownloadMenu(StatusContent.DOWNLOADING).getListenerMenu(it, item2)
                    downloadMenu.invoke()
                }
            }

            DownloadStatus.DOWNLOADED -> {
                holder.imgDownloadPending.visibility = View.INVISIBLE
                holder.pbDownloadEpisode.visibility = View.INVISIBLE
                holder.imgDownloadEpisode.setImageResource(R.drawable.ic_sync_go_descargado)

                holder.imgDownloadEpisode.setOnClickListener {
                    val downloadMenu = DownloadMenuFactory.getDownloadMenu(StatusContent.DOWNLOADED).getListenerMenu(it, item2)
                    downloadMenu.invoke()
                }
            }

            DownloadStatus.PAUSED -> {
                holder.imgDownloadPending.visibility = View.INVISIBLE
                holder.pbDownloadEpisode.visibility = View.INVISIBLE
                holder.imgDownloadEpisode.setImageResource(R.drawable.ic_pause)

                // A paused download opens the same menu as one still downloading.
                holder.imgDownloadEpisode.setOnClickListener {
                    val downloadMenu = DownloadMenuFactory.getDownloadMenu(StatusContent.DOWNLOADING).getListenerMenu(it, item2)
                    downloadMenu.invoke()
                }
            }

            else -> {
                holder.imgDownloadPending.visibility = View.INVISIBLE
                holder.pbDownloadEpisode.visibility = View.INVISIBLE
                holder.imgDownloadEpisode.setImageResource(R.drawable.ic_download)
                // Not-downloaded episodes get the download click handler, which may instead hide
                // the icon when the series disallows downloads.
                if (activityEpisodes != null) { configureClickContentDownloaded(holder, activityEpisodes, item2) }
            }
        }

        // Prefers the first available image among the listed kinds and asks for a 200x200 variant
        // for the row thumbnail.
        val imgUrl = item2.images.getBestImage(arrayOf("S_DESC", "DETAILS", "BROWSE")).getImageURL(200, 200)
        // Kept as "undefined" when the series parent has no images; whatever value results becomes
        // the episode's cover before playback starts.
        var imgUrlForCast = "undefined"
        if (serieModel.seasons.parent.images.isNotEmpty()) {
            imgUrlForCast = serieModel.seasons.parent.images.getBestImage(arrayOf("DETAILS", "S_DESC")).coverImageURL
        }

        // Loads the thumbnail blurred, with no placeholder while loading; on a load error the row
        // falls back to the cover placeholder drawable.
        Picasso.get()
            .load(imgUrl)
            .noPlaceholder()
            .transform(BlurTransformation(activity, 5, 1))
            .into(holder.imgEpisodeItem, object : Callback {
                override fun onSuccess() {
                }

                override fun onError(e: Exception) {
                    holder.imgEpisodeItem.setImageResource(R.drawable.cover_placeholder)
                }
            })

        // Title has the form number, " · ", title; for episode 3 "Pilot" it reads "3 · Pilot".
        val title = item2.episodeNumber.toString() + " · " + item2.episodeTitle

        val s = SpannableString(title);
        // The medium sans-serif span starts at index 4, which for a single-digit number such as "3
        // · Pilot" is the first letter of the episode title.
        s.setSpan(TypefaceSpan("sans-serif-medium"), 4, title.length, 0)


        holder.txttitle.text = s
        holder.txtTimeEpisodeItem.text = Utils.compoundDuration(item2.runtime)
        // Falls back to the reduced description when the full one is empty.
        holder.txtDescriptionEpisodeItem.text = if (item2.description.isNotEmpty()) item2.description else item2.reducedDescription


        try {
            if (item2.bookmarkPosition > 0) {
                // Percent watched, with one added to the runtime so a zero runtime cannot divide
                // by zero; e.g. bookmark 600 and runtime 1199 give 60000 / 1200 = 50.
                val progress: Int = item2.bookmarkPosition * 100 / (item2.runtime + 1)
                holder.progressEpisode.visibility = View.VISIBLE
                holder.progressEpisode.progress = progress
            } else {
                holder.progressEpisode.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            // Any exception here is only logged, leaving the progress bar as it was.
            Log.e(javaClass.simpleName, "Error calculating bookmark ${item2.bookmarkPosition}")
        }

        // Unpurchased episodes are bought first and played on success; purchased ones play
        // directly. Both play paths set the cover URL on the model first.
        holder.itemView.setOnClickListener {
            if (!item2.purchased) {
                // The use-case path is taken only when both LOGIN_SDK and PLAYBACK_SDK flags are
                // enabled; otherwise the legacy ApiRunner purchase runs.
                if (ConfigManager.isFeatureFlagEnabled("LOGIN_SDK") && ConfigManager.isFeatureFlagEnabled("PLAYBACK_SDK")) {
                    CoroutineScope(Dispatchers.Main).launch {
                        // Takes only the first emission of the purchase stream; only the first
                        // fold branch acts, marking the episode purchased and starting playback.
                        val resourcesEither = setContentPurchaseUseCase.invoke(item2.uri, item2.price).subscribeAndroid().first()
                        resourcesEither.suspendFold(
                            {
                                item2.imgCoverUrl = imgUrlForCast
                                item2.purchased = true
                                if (activityEpisodes != null) {ApiRunner.startContentPlayback(activityEpisodes, item2, true, castFacade = castFacade)}
                            },
                            {}
                        )
                    }
                } else {
                    // Legacy purchase; success updates the same fields as the use-case path before
                    // playing, and a failure code leaves the row unchanged.
                    ApiRunner.startPurchase(item2, object : ApiRunner.OnPurchaseCompletedListener {
                        override fun onPurchaseSuccess(PurchaseResponse: List<ContentModel.Resource>) {
                            item2.imgCoverUrl = imgUrlForCast
                            item2.purchased = true
                            if (activityEpisodes != null) {ApiRunner.startContentPlayback(activityEpisodes, item2,true,castFacade=castFacade)}
                        }

                        override fun onPurchaseFailed(responsecode: Int) {
                        }
                    })
                }
            }
            else if(activityEpisodes != null) {
                item2.imgCoverUrl = imgUrlForCast
                ApiRunner.startContentPlayback(activityEpisodes, item2,true,castFacade=castFacade)
            }
        }
    }

    /**
     * Wires the download icon for an episode not yet downloaded, or hides the icon entirely when
     * the series does not allow downloads.
     */
    private fun configureClickContentDownloaded(holder: EpisodeViewHolder, episodesActivity: EpisodesActivity, item: ContentModel) {
        if (this.serieModel.episode.downloadAllowed) {
            holder.imgDownloadEpisode.setOnClickListener {
                // Disabled so repeated taps cannot start parallel requests; it is re-enabled when
                // the Wi-Fi rule blocks the download or when the content source cannot be
                // resolved.
                holder.imgDownloadEpisode.isClickable = false
                val progress = Utils.showProgress(episodesActivity)
                // The wifi-only preference defaults to true, so downloads are blocked off Wi-Fi
                // until the user turns that setting off.
                if (!NetworkConnectivityManager.isWifiConnection() && Store.getBoolean("downloadWifiOnly", true)) {
                    // The device does not have a wifi connection
                    holder.imgDownloadEpisode.isClickable = true
                    if (Store.getBoolean("downloadWifiOnly", true)) {
                        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(episodesActivity)
                        alertDialogBuilder.setTitle(episodesActivity.getString(R.string.no_conection))
                        alertDialogBuilder.setMessage(episodesActivity.getString(R.string.detail_downloads_wifi_not_available))
                        alertDialogBuilder.setPositiveButton(episodesActivity.getString(R.string.accept)) { dialog, which -> dialog.dismiss() }
                        // The neutral button opens MyAccountActivity with the settings tab
                        // requested, where the wifi-only preference can be changed.
                        alertDialogBuilder.setNeutralButton(episodesActivity.getString(R.string.settings_label)) { dialog, which ->
                            val intent = Intent(activity, MyAccountActivity::class.java)
                            intent.putExtra("SHOW_SETTINGS_TAB", true)
                            episodesActivity.startActivity(intent)
                        }
                        alertDialogBuilder.show()
                    }
                    // The progress indicator is closed right after the dialog is shown, since
                    // nothing else runs on this branch.
                    Utils.closeProgress(episodesActivity, progress)
                } else {
                    // Wifi is available or downloads over mobile data are allowed
                    if (ConfigManager.isFeatureFlagEnabled("LOGIN_SDK") && ConfigManager.isFeatureFlagEnabled("PLAYBACK_SDK")) {
                        // Purchase runs on the main dispatcher; after the first fold branch,
                        // resolving the content source moves to IO.
                        CoroutineScope(Dispatchers.Main).launch {
                            val resourcesEither = setContentPurchaseUseCase.invoke(item.uri, item.price).subscribeAndroid().first()
                            resourcesEither.suspendFold(
                                {
                                    CoroutineScope(Dispatchers.IO).launch {
                                        // Resolved lazily from Koin's global context, so the
                                        // lookup happens on first access in the invoke call just
                                        // below.
                                        val getContentSourceUseCase: GetContentSourceUseCase by lazy { KoinPlatformTools.defaultContext().get().get() }
                                        getContentSourceUseCase.invoke(item.resourceId, item.contentType).collect {
                                            // The source is collected on an IO thread, but the
                                            // result is handled on the UI thread because it
                                            // touches views and starts the service.
                                            episodesActivity.runOnUiThread { it.fold(
                                            { contentSource ->
                                                val url = contentSource.contentUrl
                                                val episodeTitle = item.episodeTitle
                                                val intent = Intent(activity, DownloadService::class.java)
                                                // The service receives the serialized model, a
                                                // 500x500 series cover, series and episode titles,
                                                // the season number from the activity, and the
                                                // resolved content URL.
                                                intent.putExtra("contentModel", Utils.serializeToJson(item))
                                                intent.putExtra("coverUrl", serieModel.seasons.parent.images.getBestImage(arrayOf("DETAILS", "S_DESC")).getImageURL(500, 500))
                                                intent.putExtra("serieTitle", serieModel.seasons.parent.title)
                                                intent.putExtra("episodeTitle", episodeTitle)
                                                intent.putExtra("seasonNumber", episodesActivity.seasonNumber)
                                                intent.putExtra("url", url)
                                                // Started as a foreground service so the download
                                                // can continue while the app is in the background.
                                                ContextCompat.startForegroundService(activity, intent)
                                                Analytics.logLabelEvent("Downloads", "Download_Episode", "Btn_Click", "Title", item.title)
                                                Utils.closeProgress(episodesActivity, progress)
                                            },
                                            {
                                                // On a failed lookup the icon becomes tappable again
                                                // so the user can retry.
                                                holder.imgDownloadEpisode.isClickable = true
                                                Utils.closeProgress(episodesActivity, progress)
                                            }
                                            ) }
                                        }
                                    }
                                },
                                {}
                            )
                        }
                    } else {
                        // Legacy path: buys the episode through the content service using the
                        // stored account JWT, then resolves the source the same way as the
                        // use-case path.
                        val purchaseParams = PurchaseParams(item.id, item.type, item.price)
                        val call: Call<MutableList<ContentModel.Resource>> = ApiRunner.getContentService().purchase(Store.getAccountJWT(), purchaseParams)
                        // Enqueued asynchronously; on Android, Retrofit delivers these callbacks
                        // on the main thread, and the source lookup is then moved to IO.
                        call.enqueue(object : retrofit2.Callback<MutableList<ContentModel.Resource>> {
                            override fun onResponse(call: Call<MutableList<ContentModel.Resource>>, response: Response<MutableList<ContentModel.Resource>>) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    val getContentSourceUseCase: GetContentSourceUseCase by lazy { KoinPlatformTools.defaultContext().get().get() }
                                    getContentSourceUseCase.invoke(item.resourceId, item.contentType).collect {
                                        episodesActivity.runOnUiThread { it.fold(
                                        { contentSource ->
                                            val url = contentSource.contentUrl
                                            val episodeTitle = item.episodeTitle
                                            val intent = Intent(activity, DownloadService::class.java)
                                            intent.putExtra("contentModel", Utils.serializeToJson(item))
                                            intent.putExtra("coverUrl", serieModel.seasons.parent.images.getBestImage(arrayOf("DETAILS", "S_DESC")).getImageURL(500, 500))
                                            intent.putExtra("serieTitle", serieModel.seasons.parent.title)
                                            intent.putExtra("episodeTitle", episodeTitle)
                                            intent.putExtra("seasonNumber", episodesActivity.seasonNumber)
                                            intent.putExtra("url", url)
                                            ContextCompat.startForegroundService(activity, intent)
                                            Analytics.logLabelEvent("Downloads", "Download_Episode", "Btn_Click", "Title", item.title)
                                            Utils.closeProgress(episodesActivity, progress)
                                        },
                                        {
                                            holder.imgDownloadEpisode.isClickable = true
                                            Utils.closeProgress(episodesActivity, progress)
                                        }
                                        ) }
                                    }
                                }
                            }

                            override fun onFailure(call: Call<MutableList<ContentModel.Resource>>, t: Throwable) {
                            }
                        })
                    }
                }
            }
        } else {
            holder.imgDownloadEpisode.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        // One row per episode card; the list is fixed at construction.
        return episodeList.size
    }

    fun setDownloads(downloads: List<DownloadModel>) {
        this.downloads = downloads
    }

    /**
     * Looks up each child view once when the row is inflated, so binds reuse these references
     * instead of searching the view tree.
     */
    class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View
        val imgEpisodeItem: ImageView
        val txttitle: TextView
        val txtTimeEpisodeItem: TextView
        val txtDescriptionEpisodeItem: TextView
        val progressEpisode: ProgressBar
        val pbDownloadEpisode: RingProgressBar
        val imgDownloadEpisode: ImageView
        val imgDownloadPending: ImageView


        /**
         * The view ids must exist in episode_item; findViewById assigns them to non-null fields,
         * so a missing id surfaces only when a field is used.
         */
        init {
            rootView = itemView
            imgEpisodeItem = itemView.findViewById(R.id.imgEpisodeItem)
            txttitle = itemView.findViewById(R.id.txttitle)
            txtTimeEpisodeItem = itemView.findViewById(R.id.txtTimeEpisode)
            txtDescriptionEpisodeItem = itemView.findViewById(R.id.txtDescriptionEpisode)
            progressEpisode = itemView.findViewById(R.id.progressEpisode)
            pbDownloadEpisode = itemView.findViewById(R.id.pbDownloadEpisode)
            imgDownloadEpisode = itemView.findViewById(R.id.imgDownloadEpisode)
            imgDownloadPending = itemView.findViewById(R.id.imgDownloadPending)
        }
    }
}

/*
 * Shows a movie's detail body in a RecyclerView, binding each NewDIPViewModel.MovieUiState into
 * one inflated body_adapter_item layout. The adapter builds a view holder with the click
 * callbacks, and each bind fills images, metadata, the primary playback button, progress, rent
 * info, secondary buttons and the description, mostly through the imported renderer functions.
 * Clicks on the primary button call the matching callback and then log an analytics event.
 * DiffMovieUiStateCallback matches items by movie id and rebinds only when one of the compared
 * sub-states changes.
 */
package ar.com.midarix.attv.android.myminerva.dip.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.BodyAdapterItemBinding
import ar.com.midarix.attv.android.myminerva.dip.model.Coordinates
import ar.com.midarix.attv.android.myminerva.dip.renderers.setupContinueWatchingStateBtn
import ar.com.midarix.attv.android.myminerva.dip.renderers.setupDescription
import ar.com.midarix.attv.android.myminerva.dip.renderers.setupImages
import ar.com.midarix.attv.android.myminerva.dip.renderers.setupLikeContent
import ar.com.midarix.attv.android.myminerva.dip.renderers.setupMetadata
import ar.com.midarix.attv.android.myminerva.dip.renderers.setupMyListBtn
import ar.com.midarix.attv.android.myminerva.dip.renderers.setupPlayStateBtn
import ar.com.midarix.attv.android.myminerva.dip.renderers.setupShareBtn
import ar.com.midarix.attv.android.myminerva.dip.renderers.renderProgressState
import ar.com.midarix.attv.android.myminerva.dip.viewModel.NewDIPViewModel
import ar.com.midarix.attv.android.myminerva.dip.viewModel.uiState.MoviePlaybackMetadataState
import ar.com.midarix.attv.android.myminerva.dip.viewModel.uiState.MoviePlaybackState
import ar.com.midarix.attv.android.myminerva.dip.viewModel.uiState.MovieRentState
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.extensions.setVisibilityToViews
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.TimeFormat
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.getTopStartCoordinatesOfView

/**
 * Every click callback comes from the caller; the adapter only wires them to views and never
 * changes the UI state itself.
 */
class MovieBodyAdapter(
    private val onShareClicked: () -> Unit,
    private val onMyListClicked: () -> Unit,
    private val onPlayClicked: () -> Unit,
    private val onRentClicked: () -> Unit,
    private val onLikeContentClicked: (Coordinates?) -> Unit,
    private val onShowTrailerClicked: () -> Unit,
    private val imageLoader: ImageLoader,
) : ListAdapter<NewDIPViewModel.MovieUiState, MovieBodyAdapter.MovieBodyViewHolder>(DiffMovieUiStateCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieBodyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view is inflated with attachToRoot false because the RecyclerView attaches item
        // views itself.
        val binding = BodyAdapterItemBinding.bind(inflater.inflate(R.layout.body_adapter_item, parent, false))
        return MovieBodyViewHolder(
            binding,
            onShareClicked,
            onMyListClicked,
            onPlayClicked,
            onRentClicked,
            onShowTrailerClicked,
        )
    }

    override fun onBindViewHolder(holder: MovieBodyViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Declared inner so that bind can use the outer adapter's imageLoader and
     * onLikeContentClicked, which are not passed to the constructor.
     */
    inner class MovieBodyViewHolder(
        private val binding: BodyAdapterItemBinding,
        private val onShareClicked: () -> Unit,
        private val onMyListClicked: () -> Unit,
        private val onPlayClicked: () -> Unit,
        private val onRentClicked: () -> Unit,
        private val onShowTrailerClicked: () -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Holders are recycled, so every bind sets each listener again; setOnClickListener
         * replaces the previous one, so a reused holder never keeps a stale listener.
         */
        fun bind(state: NewDIPViewModel.MovieUiState) {
            setupImages(binding, state.imagesState, imageLoader)
            with(state.scenicMetadataMovieState) {
                setupMetadata(binding, mainTitle, genre, year, time)
            }
            // The title and provider are passed in only to build the analytics labels in the
            // playback button's click handlers.
            setupPlaybackMetadataState(
                binding.root.context,
                state.moviePlaybackMetadataState,
                state.scenicMetadataMovieState.mainTitle,
                state.scenicMetadataMovieState.tvnProvider,
            )
            with(state.movieSecondaryButtonsState) {
                setupMyListBtn(binding, myListState)
                setupLikeContent(binding, likeContentState)
                setupShareBtn(binding, isShareable)
                binding.secondaryButtonsLayout.shareIv.setOnClickListener { onShareClicked() }
                binding.secondaryButtonsLayout.myListIv.setOnClickListener { onMyListClicked() }
                // Only the layout's visibility depends on hasTrailer; the trailer icon's listener
                // is set either way.
                binding.secondaryButtonsLayout.trailerBtnLayout.setVisible(hasTrailer)
                binding.secondaryButtonsLayout.trailerIv.setOnClickListener { onShowTrailerClicked() }
                // The coordinates are read when the click happens, not at bind time, so they
                // follow the icon's position at that moment.
                binding.secondaryButtonsLayout.iLikeItIv.setOnClickListener {
                    onLikeContentClicked(
                        binding.secondaryButtonsLayout.iLikeItIv.getTopStartCoordinatesOfView(),
                    )
                }
            }

            setupDescription(binding, state.genericContentDescriptionState.description)
        }

        private fun setupPlaybackMetadataState(
            context: Context,
            metadataState: MoviePlaybackMetadataState,
            mainTitle: String,
            tvnProvider: String,
        ) {
            with(metadataState) {
                // The when covers PLAY, RENT and CONTINUE_WATCHING, and each branch sets both the
                // look of the shared playbackBtn and its own click handler.
                when (moviePlaybackState) {
                    MoviePlaybackState.PLAY -> {
                        binding.playbackMetadataLayout.playbackBtn.let {
                            setupPlayStateBtn(binding.root.context, it)
                        }
                        binding.playbackMetadataLayout.playbackBtn.setOnClickListener {
                            onPlayClicked()
                            // A provider string containing "Star+" changes three labels: for
                            // example "Star+" gives Action "Ver en Star+", Content_Type "VOD
                            // Star+" and Distributor "Star+", while any other provider gives
                            // "Reproducir", "VOD" and the provider name as it is.
                            Analytics.logEvent("DIP", "Action" to (if (tvnProvider.contains("Star+")) "Ver en Star+" else "Reproducir"), "Item" to "Boton_primario", "Content_Type" to (if (tvnProvider.contains("Star+")) "VOD Star+" else "VOD"), "Type" to "Pelicula", "Title" to mainTitle, "Distributor" to (if (tvnProvider.contains("Star+")) "Star+" else tvnProvider))
                        }
                    }
                    // Unlike the other two branches, RENT sets visibility, text, icon and listener
                    // inline, and it copies the text into contentDescription so screen readers
                    // announce the label.
                    MoviePlaybackState.RENT -> {
                        binding.playbackMetadataLayout.playbackBtn.let { btn ->
                            btn.setVisible(true)
                            btn.text = context.getText(R.string.rent_content_label)
                            btn.contentDescription = btn.text
                            btn.setIconResource(R.drawable.rent_dip)
                            btn.setOnClickListener {
                                onRentClicked()
                                Analytics.logEvent("DIP", "Action" to "Alquiler", "Item" to "Boton_primario", "Content_Type" to (if (tvnProvider.contains("Star+")) "VOD Star+" else "VOD"), "Type" to "Pelicula", "Title" to mainTitle, "Distributor" to (if (tvnProvider.contains("Star+")) "Star+" else tvnProvider))
                            }
                        }
                    }
                    MoviePlaybackState.CONTINUE_WATCHING -> {
                        binding.playbackMetadataLayout.playbackBtn.let {
                            setupContinueWatchingStateBtn(binding.root.context, it)
                        }
                        binding.playbackMetadataLayout.playbackBtn.setOnClickListener {
                            onPlayClicked()
                            Analytics.logEvent("DIP", "Action" to "Continuar Viendo", "Item" to "Boton_primario", "Content_Type" to (if (tvnProvider.contains("Star+")) "VOD Star+" else "VOD"), "Type" to "Pelicula", "Title" to mainTitle, "Distributor" to (if (tvnProvider.contains("Star+")) "Star+" else tvnProvider))
                        }
                    }
                }

                // Progress is rendered after the button for every playback state, not only for
                // CONTINUE_WATCHING.
                binding.renderProgressState(progressState)

                // Together with the playback state, the rent state decides what the rent info row
                // shows: a price, the time left, or nothing.
                when (rentState) {
                    is MovieRentState.CurrentlyNotRented -> {
                        setupRentInfoVisibility(true)
                        // The price is converted with toInt before it goes to the currency
                        // formatter, so any fractional part is dropped before formatting.
                        binding.playbackMetadataLayout.rentInfoText.text =
                            Utils.showFormatCurrency(
                                (metadataState.rentState as MovieRentState.CurrentlyNotRented).price.toInt(),
                                context,
                                true,
                            )
                    }
                    is MovieRentState.CurrentlyRented -> {
                        setupRentInfoVisibility(true)
                        setupRentedDueDateText(
                            (metadataState.rentState as MovieRentState.CurrentlyRented).dueDate,
                        )
                    }
                    // NotARent hides the rent row, so a recycled holder that last showed a rented
                    // movie leaves no stale price or due date.
                    MovieRentState.NotARent -> setupRentInfoVisibility(false)
                }
            }
        }

        /**
         * The icon, background and text always change visibility together, so the row never
         * appears half-shown.
         */
        private fun setupRentInfoVisibility(visible: Boolean) {
            setVisibilityToViews(
                visible,
                binding.playbackMetadataLayout.rentInfoIv,
                binding.playbackMetadataLayout.rentInfoBg,
                binding.playbackMetadataLayout.rentInfoText,
            )
        }

        /**
         * A positive dueDate is read as a timestamp; zero or a negative value falls back to a
         * fixed span of 47 × 3,600,000 + 59 × 60,000 = 172,740,000 ms, which is 47 h 59 min.
         */
        private fun setupRentedDueDateText(dueDate: Long) {
            var timeLeft: TimeFormat =
                if (dueDate > 0L) {
                    Utils.getTimeFormat(TimeFormat.InputType.TIMESTAMP, dueDate)
                } else {
                    // No due date known: fall back to 47 h 59 min
                    Utils.getTimeFormat(
                        TimeFormat.InputType.MILLISECONDS,
                        47 * (1_000L * 60 * 60) + (1_000L * 60 * 59),
                    )
                }

            // When the hours value is above zero, the minute part is total minutes modulo 60 (for
            // example 125 minutes gives 5); otherwise the whole span is shown as minutes only,
            // such as "45 min".
            val timeLeftStr = if (timeLeft.toHours().convertedTime > 0) {
                timeLeft.convertedTime.toString() + " h " +
                    (timeLeft.toMinutes().convertedTime.toInt() % 60).toString() + " min "
            } else {
                timeLeft.toMinutes().convertedTime.toString() + " min"
            }
            // The built string fills the placeholder of rent_duedate_label, so the wording around
            // the time comes from resources.
            binding.playbackMetadataLayout.rentInfoText.text =
                binding.root.context.getString(R.string.rent_duedate_label, timeLeftStr)
        }
    }

    /**
     * Used by ListAdapter to work out list changes, so a resubmitted state rebinds only the items
     * that really changed.
     */
    class DiffMovieUiStateCallback : DiffUtil.ItemCallback<NewDIPViewModel.MovieUiState>() {
        override fun areItemsTheSame(
            oldItem: NewDIPViewModel.MovieUiState,
            newItem: NewDIPViewModel.MovieUiState,
        ): Boolean {
            // Identity is the movie id, so a new state object for the same movie is treated as an
            // update, not a remove and insert.
            return oldItem.movie.id() == newItem.movie.id()
        }

        override fun areContentsTheSame(
            oldItem: NewDIPViewModel.MovieUiState,
            newItem: NewDIPViewModel.MovieUiState,
        ): Boolean {
            // Contents match only if the movie and all five sub-states are equal, which relies on
            // their equals; rent and progress changes sit inside moviePlaybackMetadataState and
            // therefore also trigger a rebind.
            return oldItem.movie == newItem.movie &&
                oldItem.imagesState == newItem.imagesState &&
                oldItem.scenicMetadataMovieState == newItem.scenicMetadataMovieState &&
                oldItem.moviePlaybackMetadataState == newItem.moviePlaybackMetadataState &&
                oldItem.movieSecondaryButtonsState == newItem.movieSecondaryButtonsState &&
                oldItem.genericContentDescriptionState == newItem.genericContentDescriptionState
        }
    }
}

/*
 * Shows the detail screen for one content item and turns its buttons into playback, rental,
 * purchase, recording, download, favourite, share and external-app flows. DetailViewModel's
 * contentModel LiveData drives it: each emission refills metadata and credits, rebinds the button
 * listeners and observes one-shot detail events. DetailRecordingViewModel answers the recording
 * button, and the activity-scoped HomeActivityBackViewModel toggles the back callback through its
 * cast-disconnected flag. Clicks log analytics, check the network and call a view model, whose
 * LiveData answers become dialogs, players, activities or a foreground download service. One
 * progress field holds the current spinner and is closed from many paths, including the
 * closeProgress lambda handed to ApiRunner. COME_FROM_ACTIVITY_EXTRA in the arguments picks
 * between activity hosting and navigation-graph hosting, which changes toolbar, menu, back and
 * search handling.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.fragment.findNavController
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.LinearLayoutManager
import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.EmissionsActivity
import ar.com.midarix.attv.android.myminerva.EpisodesActivity
import ar.com.midarix.attv.android.myminerva.MyAccountActivity
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.adapters.ActorsAndDirectors
import ar.com.midarix.attv.android.myminerva.adapters.CreditAdapter
import ar.com.midarix.attv.android.myminerva.adapters.OnCreditClickListener
import ar.com.midarix.attv.android.myminerva.analytics.setupScreenViewAnalytics
import ar.com.midarix.attv.android.myminerva.databinding.FragmentDipBinding
import ar.com.midarix.attv.android.myminerva.db.repository.DownloadRepository
import ar.com.midarix.attv.android.myminerva.dialogs.ShareRRSSFragment
import ar.com.midarix.attv.android.myminerva.dip.GoToDIPListenerOldImp
import ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItemClickListener
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItemLongClickListener
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.Banner
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.Content
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.DynamicStripeItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.TvChannel
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.TvSchedule
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.VodMovie
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.VodSeries
import ar.com.midarix.attv.android.myminerva.extensions.isDeviceTablet
import ar.com.midarix.attv.android.myminerva.extensions.requireActivityAsAppCompatActivity
import ar.com.midarix.attv.android.myminerva.extensions.setVisibilityToViews
import ar.com.midarix.attv.android.myminerva.home.HomeActivity
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.ContentSourceModel
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.PackStatus
import ar.com.midarix.attv.android.myminerva.search.SearchFragmentArgs
import ar.com.midarix.attv.android.myminerva.services.DownloadService
import ar.com.midarix.attv.android.myminerva.useCase.OttServiceRedirection
import ar.com.midarix.attv.android.myminerva.useCase.PackSubscriptionListResult
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.Callback as UtilsCallback
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.DownloadMenuFactory.DownloadMenuFactory
import ar.com.midarix.attv.android.myminerva.utils.DownloadMenuFactory.StatusContent
import ar.com.midarix.attv.android.myminerva.utils.NetworkConnectivityManager
import ar.com.midarix.attv.android.myminerva.utils.SnackBarManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.goToTransitionScreen
import ar.com.midarix.attv.android.myminerva.utils.isConnectedToChromeCast
import ar.com.midarix.attv.android.myminerva.utils.isDibox
import ar.com.midarix.attv.android.myminerva.utils.noNetworkDialog
import ar.com.midarix.attv.android.myminerva.utils.setupTopAppBar
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.EventObserver
import ar.com.midarix.attv.android.myminerva.view.ui.Player360Activity
import ar.com.midarix.attv.android.myminerva.view.ui.contracts.DIPStartPlayerContract
import ar.com.midarix.attv.android.myminerva.widgets.DIPRelatedStripeView
import ar.com.valrorel.presentation.facade.CastFacade
import ar.com.valrorel.presentation.viewmodel.HomeActivityBackViewModel
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.appbar.AppBarLayout
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.text.DecimalFormat
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Built through createDIP or the navigation graph. With no arguments the view model gets an empty
 * Bundle and comesFromActivity returns false, so the fragment acts as a navigation-graph screen.
 */
class DIPFragment : Fragment() {

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException, so
     * every observer and listener that uses it is set up from onViewCreated onward.
     */
    lateinit var binding: FragmentDipBinding
    /**
     * Koin resolves DetailViewModel with the fragment arguments, or an empty Bundle when there are
     * none, followed by four fixed strings, in that order; the view model factory receives them by
     * position.
     */
    private val viewModel: DetailViewModel by viewModel {
        parametersOf(this.arguments ?: Bundle(), "vm2", "vm3", "vm4", "vm5")
    }
    /**
     * Fragment-scoped recording view model. Its recordingEvents are observed in recordingEvents
     * and it is fed by observeContentStates and by the record button.
     */
    private val viewModelRec: DetailRecordingViewModel by viewModel()


    /**
     * Shared with the hosting activity. Its cast-disconnected LiveData is observed in
     * observeContentModel to switch onBack on and off.
     */
    private val homeActivityBackViewModel: HomeActivityBackViewModel by activityViewModel()

    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * constructed, before it is started, as the Activity Result API requires. A null player result
     * is ignored. Otherwise the content id and playback position go to checkBookmark so that the
     * view model can update the resume point.
     */
    private val startPlayerListener =
        registerForActivityResult(DIPStartPlayerContract()) { output ->
            output ?: return@registerForActivityResult
            viewModel.checkBookmark(
                idFromPlayer = output.contentId,
                positionFromPlayer = output.playerPosition
            )
        }

    /**
     * Spinner currently on screen, or null. Filled by the play button, onDisneyPlay and
     * detailEvents, and closed by the closeProgress lambda and by most result handlers; onStop
     * closes it but keeps the reference.
     */
    private var progress: ViewGroup? = null

    /**
     * Shared by both credit lists in setupContentMetadata and observePrimeVideoMetadata. A tapped
     * name opens the search screen with that name as the query.
     */
    private val onCreditClickListener = object : OnCreditClickListener {
        override fun onCreditClicked(credit: String) {

            // The name is wrapped in double quotes, so a credit Actor A is searched as "Actor A",
            // a quoted phrase instead of separate words.
            val args = SearchFragmentArgs(searchTerm = "\"$credit\"").toBundle()
            // When hosted by an activity there is no navigation graph to navigate in, so a
            // deep-link PendingIntent opens HomeActivity at the search destination with the same
            // arguments. Otherwise the go_to_search action is used.
            if (comesFromActivity())
                NavDeepLinkBuilder(this@DIPFragment.requireContext())
                    .setGraph(Router.navGraph)
                    .setDestination(R.id.search_fragment)
                    .setArguments(args)
                    .setComponentName(HomeActivity::class.java)
                    .createPendingIntent()
                    .send()
            else findNavController().navigate(R.id.go_to_search, args)
        }
    }

    /**
     * Back handler that pops the navigation back stack. Its enabled state is recomputed by the
     * cast observer in observeContentModel, from comesFromActivity and the cast-disconnected flag.
     */
    private val onBack = object : OnBackPressedCallback(comesFromActivity().not()) {
        override fun handleOnBackPressed() {
            findNavController().popBackStack()
        }
    }

    /**
     * Dismisses any spinner left open when the screen leaves the foreground, for example after
     * launching a player or a browser. The field is not cleared, so a later close call may receive
     * the same view again.
     */
    override fun onStop() {
        super.onStop()
        progress?.let { Utils.closeProgress(requireActivity(), it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The layout binds both view models directly. Setting lifecycleOwner to the view lifecycle
        // lets bound LiveData expressions refresh and stop with the view.
        binding = FragmentDipBinding.inflate(inflater, container, false).apply {
            viewmodel = viewModel
            viewmodelrec = viewModelRec
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }


    /**
     * initActionBar runs first so the toolbar menu is inflated before any content emission reaches
     * setupMenuItemsUI. The LiveData observers registered next receive values only once the view
     * lifecycle is started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionBar()
        setAnimations()
        observeContentModel()
        observeRelatedContents()
        setupRetryFetchContentListener()
        observeImageUrl()
        observePrimeVideoMetadata()
        setListenerBackPressed()
    }


    /**
     * The collapsing-header animation runs on phones only; tablets keep the header static.
     */
    private fun setAnimations() {
        if (requireContext().isDeviceTablet().not()) setBarAnimation()
    }

    /**
     * Drives the cover, progress bar and time labels from the app bar's collapse offset. Every
     * transform is a function of percentage, which is 0 when the bar is fully expanded and 1 when
     * fully collapsed.
     */
    private fun setBarAnimation() {
        binding.appBarDetail.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val offsetAlpha: Float = (-verticalOffset.toFloat())
                // verticalOffset is 0 or negative, so it is negated. With totalScrollRange 400 and
                // offset -200, percentage is 0.5, which makes scale 0.5 and scaleInv 0.25.
                val percentage: Float = offsetAlpha / binding.appBarDetail.totalScrollRange
                val scale: Float = 1.0f - (percentage * 1.0f)
                // Falls 1.5 times faster than scale, so the time labels fade out before the cover
                // does. At percentage 0.5 it is 0.25, and the second gradient's alpha 1 - scaleInv
                // is 0.75.
                val scaleInv: Float = 1.0f - (percentage * 1.5f)
                // Vertical shift toward the bar's centre, growing with collapse. With height 600
                // and percentage 0.5: 300 - 300 * (1 - 0.14) = 42 pixels.
                val yDistance =
                    (binding.appBarDetail.height / 2.toFloat()) - (binding.appBarDetail.height / 2.toFloat()) * (1.0f - (percentage * 0.28f))

                // Horizontal shift used as a negative translation. The first term is integer
                // division, so odd widths lose half a pixel. With width 1000 and percentage 0.5:
                // 500 - 0.7 * 1000 / 2 = 150, applied as -150.
                val xStart =
                    ((binding.appBarDetail.width / 2) - (1.0f - (percentage * 0.6f)) * binding.appBarDetail.width / 2)

                // Far smaller factor than xStart, so the progress bar barely moves sideways. With
                // width 1000 and percentage 0.5: 500 - 500 * 0.99975 = 0.125.
                val xDipProgress =
                    ((binding.appBarDetail.width / 2.toFloat()) - (binding.appBarDetail.width / 2.toFloat()) * (1.0f - (percentage * 0.0005f)))

                var changeView = false

                // Raised elevation keeps the cover drawn above the sibling views it overlaps while
                // it shrinks.
                binding.includeImgCover.imgCoverDetail.translationZ = 5.0f

                // Past 90% collapse the cover and time labels are hidden, and the metadata and
                // progress bar return to their untransformed position and width for the collapsed
                // layout.
                if (percentage > 0.9f) {
                    binding.includeImgCover.imgCoverDetail.visibility = View.GONE
                    binding.includeImgCover.currentTimeDip.visibility = View.GONE
                    binding.includeImgCover.timeLeftDip.visibility = View.GONE

                    binding.includeImgCover.scenicMetadata.root.translationX = 0f
                    binding.includeImgCover.progressBar.translationX = 0f
                    binding.includeImgCover.progressBar.translationY = 0f

                    binding.includeImgCover.scenicMetadata.root.translationY = 0f
                    binding.includeImgCover.currentTimeDip.translationY = 0f
                    binding.includeImgCover.timeLeftDip.translationY = 0f
                    binding.includeImgCover.progressBar.scaleX = 1f
                    changeView = true
                } else {
                    binding.includeImgCover.imgCoverDetail.visibility = View.VISIBLE
                    binding.includeImgCover.currentTimeDip.visibility = View.VISIBLE
                    binding.includeImgCover.timeLeftDip.visibility = View.VISIBLE
                }

                // Scroll-linked transforms run only below the 90% threshold. Above it, the reset
                // values set in the branch above must not be overwritten.
                if (changeView.not()) {
                    binding.includeImgCover.imgCoverDetail.alpha = 1.0f - percentage
                    binding.includeImgCover.imgCoverDetail.scaleX = scale
                    binding.includeImgCover.imgCoverDetail.scaleY = scale
                    binding.includeImgCover.imgCoverDetail.pivotX = 0f
                    // Scaling from a left pivot at a height derived from the bar width keeps the
                    // shrinking cover anchored. For width 1000 the pivot sits about 285.7 pixels
                    // down.
                    binding.includeImgCover.imgCoverDetail.pivotY =
                        binding.appBarDetail.width / 3.5F

                    binding.includeImgCover.scenicMetadata.root.translationX = -xStart
                    binding.includeImgCover.progressBar.translationX = -xDipProgress
                    binding.includeImgCover.currentTimeDip.translationX = -xStart
                    binding.includeImgCover.progressBar.scaleX = 1 + percentage

                    binding.includeImgCover.progressBar.translationY = yDistance
                    binding.includeImgCover.scenicMetadata.root.translationY = yDistance
                    binding.includeImgCover.currentTimeDip.translationY = yDistance
                    binding.includeImgCover.timeLeftDip.translationY = yDistance

                    binding.includeImgCover.currentTimeDip.animate().alpha(scaleInv)
                        .setDuration(0)
                    binding.includeImgCover.timeLeftDip.animate().alpha(scaleInv)
                        .setDuration(0)

                    // Second gradient fades in as the labels fade out; its alpha is 1.5 ×
                    // percentage, so it reaches 1 at two thirds of the collapse.
                    binding.includeScenic.frameGradientDetail2.animate().alpha(1 - scaleInv)
                        .setDuration(0)

                }
                // At full expansion the alpha values are forced back to their resting state, in
                // case earlier animate() calls left intermediate values.
                if (percentage == 0.0f) {
                    binding.includeImgCover.currentTimeDip.animate().alpha(1f)
                        .setDuration(0)
                    binding.includeImgCover.timeLeftDip.animate().alpha(1f)
                        .setDuration(0)

                    binding.includeScenic.frameGradientDetail2.animate().alpha(0f)
                        .setDuration(0)

                    binding.includeImgCover.imgCoverDetail.animate().alpha(1f)
                        .setDuration(0)
                }
            }
        )
    }

    /**
     * Live state is read from the view: the now label is shown only when the bound content is
     * currently airing. Used only for analytics labels.
     */
    private fun isLiveTv(): Boolean {
        return binding.includeImgCover.scenicMetadata.txtNowDetail2.visibility == View.VISIBLE
    }

    private fun observeContentModel() {
        // The content states and the pack answers are observed from the first emission only, so a
        // later one (a favourite, a purchase, a renewed rental) adds no second observer of each.
        var observed = false
        // Runs on every content emission. Metadata, button listeners and the menu are rebuilt each
        // time, so a favourite toggle or a purchase refreshes the screen without recreating the
        // fragment.
        viewModel.contentModel.observe(viewLifecycleOwner, Observer { content ->
            if (!(content.contentType == "TV_SCHEDULE" || content.contentType == "TV_CHANNEL")) {
                screenViewAnalyticsByContentType(content)
            }
            setupContentMetadata(content)
            if (!observed) observeContentStates(content)
            initDetail(content)
            // NEW_OTT_ENDPOINT selects which external-provider flow is observed. Only one of the
            // two is wired per view, so errorLiveData and packModelLiveData get one observer each,
            // not two.
            if (!observed && ConfigManager.isFeatureFlagEnabled("NEW_OTT_ENDPOINT")) {
                observeViewModelDisneyNewOttService(content)
            } else if (!observed) {
                observeViewModelDisney(content)
            }
            observed = true
            // Runs after the listeners are bound, so a deep-link launch starts playback through
            // the same clickedPlayButton path as the play button. It is checked again on every
            // emission, without the spinner the button shows.
            executeDeeplink(content)
            // With navigation-graph hosting the toolbar's own menu is configured directly. With an
            // activity host the options-menu callbacks are enabled and onCreateOptionsMenu
            // configures the items.
            if (comesFromActivity().not()) setupMenuItemsUI(content) else setHasOptionsMenu(true)
        })

        // Back is intercepted only with navigation-graph hosting and only while the
        // cast-disconnected flag is false. Otherwise the dispatcher passes back to the next
        // handler.
        homeActivityBackViewModel.isCastDisconnectedLiveData().observe(
            viewLifecycleOwner,
            Observer {
                onBack.isEnabled = comesFromActivity().not() && it.not()
            })
    }

    /**
     * Cases are checked in order, so a series that is also a rental is reported as DIP_VOD_Series.
     * DIP_VOD_Movies is the fallback for anything else.
     */
    private fun screenViewAnalyticsByContentType(content: ContentModel) {
        when {
            content.isVodSeries -> setupScreenViewAnalytics("DIP_VOD_Series")
            content.isRentAndNotPurchased -> setupScreenViewAnalytics("DIP_Alquiler")
            else -> {
                setupScreenViewAnalytics("DIP_VOD_Movies")
            }
        }
    }

    /**
     * imageUrl feeds two loads: one straight into the scenic image view, and one through
     * picassoTarget to derive the gradient colour from the same bitmap.
     */
    private fun observeImageUrl() {
        viewModel.imageUrl.observe(viewLifecycleOwner, Observer { imageUrl ->
            Picasso.get()
                .load(imageUrl)
                .into(binding.includeScenic.imgScenicDetail)
            // Issues a second request for the same URL; the bitmap reaches createPaletteAsync
            // through picassoTarget.
            setGradientBackground(imageUrl)
        })

        // Cover loads skip the placeholder so the old cover stays until the new one arrives. The
        // empty callback ignores both success and failure.
        viewModel.coverImageUrl.observe(viewLifecycleOwner, Observer { imageUrl ->
            Picasso.get()
                    .load(imageUrl)
                    .noPlaceholder()
                    .into(binding.includeImgCover.imgCoverDetail, object : Callback {
                        override fun onSuccess() {}
                        override fun onError(e: Exception?) {}
                    })
        })
    }

    /**
     * Loads into the field target and not into a view, because the gradient needs the decoded
     * bitmap.
     */
    private fun setGradientBackground(url: String) {
        Picasso.get().load(url).into(picassoTarget)
    }

    /**
     * Kept as a field so it stays strongly referenced while the load runs, since Picasso holds
     * targets only weakly. Failed and pending loads change nothing.
     */
    private val picassoTarget = object : com.squareup.picasso.Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) = createPaletteAsync(bitmap)
        override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {}
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }

    /**
     * A null bitmap leaves the current background. Otherwise Palette runs in the background and
     * the callback sets the gradient on the frame behind the scenic image.
     */
    private fun createPaletteAsync(bitmap: Bitmap?) {
        if (bitmap != null) {
            Palette.from(bitmap).generate { palette ->
                val swatch: Int = palette?.getVibrantColor(Color.WHITE)!!
                // Bottom-to-top gradient: the vibrant colour at the bottom, or white when the
                // palette finds none, then two fixed parseColor stops above it.
                val gradient = GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        intArrayOf(swatch, Color.parseColor("#80000000"), Color.parseColor("#80000000"))
                )
                gradient.cornerRadius = 0F
                ViewCompat.setBackground(binding.includeScenic.frameGradientDetail, gradient)
            }
        }
    }

    /**
     * Applies metadata received for PRIME_VIDEO content in place of the contentModel metadata. It
     * also hides the cast item and turns the play button into a browser link.
     */
    private fun observePrimeVideoMetadata() {
        viewModel.primeVideoMetadata.observe(viewLifecycleOwner, Observer {
            if (comesFromActivity().not()) {
                setupPrimeVideoMenuItemsUI()
            } else {
                setHasOptionsMenu(true)
            }

            // Genres are joined with the default ", " separator and the first letter is
            // upper-cased, so [drama, comedy] reads "Drama, comedy".
            if (it.genres.isNotEmpty()) {
                binding.includeMetadata.includeMetadataCast.txtGenreDetail.text =
                        it.genres.joinToString().capitalize()
                binding.includeMetadata.includeMetadataCast.llGenresDetail.visibility = View.VISIBLE
            }

            if (it.credits.actors.isNotEmpty()) {
                binding.includeMetadata.includeMetadataCast.recyclerStarsDetail.layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                // The adapter gets null as its content argument, unlike setupContentMetadata,
                // which passes the ContentModel.
                binding.includeMetadata.includeMetadataCast.recyclerStarsDetail.adapter =
                        CreditAdapter(
                                requireContext(),
                                it.credits as ActorsAndDirectors,
                                CreditAdapter.CreditType.STAR,
                                null,
                                clickListener = onCreditClickListener
                        )
                binding.includeMetadata.includeMetadataCast.llStarsDetail.visibility = View.VISIBLE
            }

            if (it.credits.directors.isNotEmpty()) {
                binding.includeMetadata.includeMetadataCast.recyclerDirectorsDetail.layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                binding.includeMetadata.includeMetadataCast.recyclerDirectorsDetail.adapter =
                        CreditAdapter(
                                requireContext(),
                                it.credits as ActorsAndDirectors,
                                CreditAdapter.CreditType.DIRECTOR,
                                null,
                                clickListener = onCreditClickListener
                        )
                binding.includeMetadata.includeMetadataCast.llDirectorsDetail.visibility = View.VISIBLE
            }

            // Replaces whatever play listener initListeners set. An invalid deeplink makes the tap
            // do nothing.
            binding.includeButtons.dipButtonPlay.setOnClickListener { _ ->
                goToWebDestination(it.deeplink)
            }
        })
    }

    /**
     * Shared-credit and genre rows for a ContentModel. Called on every emission, so the rows
     * reflect only the latest content.
     */
    private fun setupContentMetadata(content: ContentModel) {
        // The three rows are hidden first, so a re-emission without genres or credits does not
        // keep rows from the previous content.
        setVisibilityToViews(false,
                binding.includeMetadata.includeMetadataCast.llGenresDetail,
                binding.includeMetadata.includeMetadataCast.llStarsDetail,
                binding.includeMetadata.includeMetadataCast.llDirectorsDetail
        )

        if (content.genre.isNotEmpty()) {
            // Slashes become comma-separated words: "drama/comedy" shows as "Drama, comedy".
            binding.includeMetadata.includeMetadataCast.txtGenreDetail.text =
                content.genre.replace("/", ", ").capitalize()
            binding.includeMetadata.includeMetadataCast.llGenresDetail.visibility = View.VISIBLE
        }

        if (content.credits.actors.isNotEmpty()) {
            binding.includeMetadata.includeMetadataCast.recyclerStarsDetail.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // A new adapter and layout manager are created on every emission instead of updating
            // the old ones.
            binding.includeMetadata.includeMetadataCast.recyclerStarsDetail.adapter = CreditAdapter(
                requireContext(),
                content.credits as ActorsAndDirectors,
                CreditAdapter.CreditType.STAR,
                content,
                clickListener = onCreditClickListener
            )
            binding.includeMetadata.includeMetadataCast.llStarsDetail.visibility = View.VISIBLE
        }

        if (content.credits.directors.isNotEmpty()) {
            binding.includeMetadata.includeMetadataCast.recyclerDirectorsDetail.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            binding.includeMetadata.includeMetadataCast.recyclerDirectorsDetail.adapter =
                CreditAdapter(
                    requireContext(),
                    content.credits as ActorsAndDirectors,
                    CreditAdapter.CreditType.DIRECTOR,
                    content,
                    clickListener = onCreditClickListener
                )
            binding.includeMetadata.includeMetadataCast.llDirectorsDetail.visibility = View.VISIBLE
        }
    }

    /**
     * Wires the related-content strip and the two one-shot navigation values the view model emits
     * in response to taps in that strip.
     */
    private fun observeRelatedContents() {
        viewModel.relatedContentsLiveData.observe(viewLifecycleOwner, Observer { relatedContents ->
            if (relatedContents.isNotEmpty()) setupRelatedContents(relatedContents)
        })

        // Null values are skipped. After the PIN dialog is shown the fragment calls
        // onParentalControlShown; only a granted PIN calls onParentalControlGranted, and a
        // rejection does nothing.
        viewModel.showParentalControl.observe(viewLifecycleOwner, Observer { parental ->
            parental ?: return@Observer
            Utils.showParentalDialog(
                activity = requireActivity(),
                title = "",
                message = getString(R.string.pin_is_necesary),
                callbacks = object : UtilsCallback {
                    override fun onResume() {
                        parental.onParentalControlGranted()
                    }

                    override fun onReject() {}
                }
            )
            viewModel.onParentalControlShown()
        })

        // Null values are skipped; after navigation the fragment calls onGoToRelatedDIPCompleted.
        viewModel.goToRelatedDIP.observe(viewLifecycleOwner, Observer { content ->
            content ?: return@Observer
            goToRelatedDIP(content)
            viewModel.onGoToRelatedDIPCompleted()
        })
    }

    /**
     * Only the first non-empty list builds the strip. Later lists are submitted to the existing
     * strip.
     */
    private fun setupRelatedContents(relatedContents: List<StripeItem>) {
        // The frame's first child is assumed to be the strip added in the else branch below; no
        // other code in this class adds children to it.
        if (binding.frameRelatedDetail.childCount != 0) {
            val dipRelatedStripeView = binding.frameRelatedDetail.getChildAt(0) as DIPRelatedStripeView
            dipRelatedStripeView.submitRelatedContent(relatedContents)
        } else {
            // Only movie, series and schedule taps are forwarded to onRelatedContentClicked. Every
            // other click type is ignored.
            val dipRelatedStripeView: DIPRelatedStripeView = DIPRelatedStripeView(
                context = requireContext(),
                stripeItemClickListener = object : StripeItemClickListener {
                    override fun onDynamicStripeItemClicked(dynamicStripeItem: DynamicStripeItem) = Unit
                    override fun onViewMoreClicked() = Unit
                    override fun onTvChannelClicked(tvChannel: TvChannel) = Unit
                    override fun onVodMovieClicked(vodMovie: VodMovie) = viewModel.onRelatedContentClicked(vodMovie)
                    override fun onVodSeriesClicked(vodSeries: VodSeries) = viewModel.onRelatedContentClicked(vodSeries)
                    override fun onTvScheduleClicked(tvSchedule: TvSchedule) = viewModel.onRelatedContentClicked(tvSchedule)
                    override fun onVodSeriesThreePointsCwClicked(vodSeries: VodSeries, askRestrictedContent: Boolean) = Unit
                    override fun onVodMovieThreePointsCwClicked(vodMovie: VodMovie, askRestrictedContent: Boolean) = Unit
                    override fun onBannerClicked(banner: Banner, transitionView: View) = Unit
                },
                stripeItemLongClickListener = object : StripeItemLongClickListener by EmptyStripeItemLongClickListener() {
                    override fun onVodMovieLongClicked(vodMovie: VodMovie) = Unit
                    override fun onVodSeriesLongClicked(vodSeries: VodSeries) = Unit
                }
            )

            dipRelatedStripeView.submitRelatedContent(relatedContents)
            binding.frameRelatedDetail.addView(dipRelatedStripeView)
            // The divider above the related strip appears only once the strip exists.
            binding.frameDividerDetail.visibility = View.VISIBLE
        }
    }

    /**
     * Opens another detail screen for the tapped item through GoToDIPListenerOldImp, passing its
     * id, type and uri.
     */
    private fun goToRelatedDIP(content: Content) {
        GoToDIPListenerOldImp(this.requireActivityAsAppCompatActivity()).onGoToDIP(content.id(), content.type(), content.uri)
    }

    /**
     * Only called on the first content emission. The model captured then supplies the program and
     * series ids for every later state update.
     */
    private fun observeContentStates(contentModel: ContentModel) {
        viewModel.contentStates.observe(viewLifecycleOwner, Observer {
            // The program id is passed twice, as the first two arguments of getRecById. When
            // recording is not allowed the recording LiveData is set to empty instead.
            if (it.isNdvrAllowed) viewModelRec.getRecById(
                contentModel.programId,
                contentModel.programId,
                contentModel.seriesId
            )
            else viewModelRec.initializeEmptyLiveData()
        })
    }

    /**
     * Handles the feature-flagged flow. getOfferData emits both pack-list results and redirection
     * results, and each branch closes the spinner before redirecting or reporting.
     */
    private fun observeViewModelDisneyNewOttService(contentModel: ContentModel) {
        viewModel.getOfferData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is PackSubscriptionListResult.PackSubscriptionListSuccess -> {
                    // Only the first pack whose provider matches the content is used. When none
                    // match, the spinner is closed and nothing else happens.
                    getDisneyPackModel(it.packs, contentModel)?.let { packModel ->
                        when (packModel.packStatus) {
                            // LINKED status asks the view model for the playback URL, which comes
                            // back through renewedUrlLiveData.
                            PackStatus.LINKED -> viewModel.setUrl(
                                contentModel.resourceId,
                                contentModel.contentType
                            )
                            // UNLINKED with a blank URL does nothing beyond closing the spinner.
                            // Any status other than LINKED or UNLINKED shows the A_800 error.
                            PackStatus.UNLINKED -> if (packModel.url.isNotBlank()) {
                                viewModel.loadNewPackModelInfo(packModel)
                            }
                            else -> showError(A_800)
                        }
                    }

                    // Runs after the pack decision, whatever the status was.
                    progress?.let {
                        Utils.closeProgress(requireActivity(), it)
                    }
                }
                is PackSubscriptionListResult.PackSubscriptionListError -> {
                    progress?.let {
                        Utils.closeProgress(requireActivity(), it)
                    }
                    // A failed pack list is reported with the same A_800 code as an unknown
                    // status.
                    showError(A_800)
                }
                is OttServiceRedirection.OttServiceError -> {
                    progress?.let { Utils.closeProgress(requireActivity(), it) }
                    showError(A_800)
                }
                is OttServiceRedirection.CredentialsLinked -> {
                    progress?.let { Utils.closeProgress(requireActivity(), it) }
                    // A null URL closes the spinner without redirecting.
                    it.url?.let { deepLink -> checkIfAppIsInstalledAndRedirect(deepLink) }
                }
                is OttServiceRedirection.CredentialsUnlinked -> {
                    progress?.let { Utils.closeProgress(requireActivity(), it) }
                    // Unlinked credentials and an inactive pack both open the transition screen
                    // with the pack attached.
                    goToTransitionScreen(activity = requireActivity(), isContent = true, packModel = it.packModel)
                }
                is OttServiceRedirection.InactivePack -> {
                    progress?.let { Utils.closeProgress(requireActivity(), it) }
                    goToTransitionScreen(activity = requireActivity(), isContent = true, packModel = it.packModel)
                }
            }
        })

        // A null URL only closes the spinner.
        viewModel.renewedUrlLiveData.observe(viewLifecycleOwner, Observer { url ->
            url?.let {
                checkIfAppIsInstalledAndRedirect(it)
            }
            progress?.let {
                Utils.closeProgress(requireActivity(), it)
            }
        })

        // In this flow only A_800 shows a message; any other error code just closes the spinner.
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { error ->
            progress?.let {
                Utils.closeProgress(requireActivity(), it)
            }
            if (error == A_800) {
                showError(error)
            }
        })

        // Null values are ignored. A non-null pack opens the transition screen, the same as an
        // unlinked redirection.
        viewModel.packModelLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { packModel ->
                goToTransitionScreen(activity = requireActivity(), isContent = true, packModel = packModel)
            }
        })
    }

    /**
     * Handles the flow used when NEW_OTT_ENDPOINT is off: an offer with a token is exchanged for a
     * renewed token, whose status string decides between linking and redirecting.
     */
    private fun observeViewModelDisney(content: ContentModel) {
        viewModel.offerModelLiveData.observe(viewLifecycleOwner, Observer {
            // A blank token ends the flow with the spinner closed and no message.
            if (it.token.isNotBlank()) {
                viewModel.requestToken(content.resourceId, content.contentType, it.token)
            } else {
                progress?.let {
                    Utils.closeProgress(requireActivity(), it)
                }
            }
        })

        // UNLINKED with a URL loads pack info, which arrives through packModelLiveData. LINKED
        // with a URL redirects. Any other status only closes the spinner.
        viewModel.renewedTokenLiveData.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                "UNLINKED" -> {
                    if (it.url.isNullOrBlank().not()) viewModel.loadPackModelInfo()
                }
                "LINKED" -> {
                    it.url?.let { url -> checkIfAppIsInstalledAndRedirect(url) }
                }
            }
            progress?.let {
                Utils.closeProgress(requireActivity(), it)
            }
        })

        // Unlike the feature-flagged flow, this one also shows A_807. Other codes close the
        // spinner silently.
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { error ->
            progress?.let {
                Utils.closeProgress(requireActivity(), it)
            }
            if (error == A_800 || error == A_807) {
                Utils.showCustomProgress(
                    activity = requireActivity(),
                    txtResource = getString(R.string.error_msg_try_later_code, error)
                )
            }
        })

        viewModel.packModelLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { packModel ->
                goToTransitionScreen(activity = requireActivity(), isContent = true, packModel = packModel)
            }
        })
    }

    /**
     * Returns null on an empty list or when no pack accepts the content's provider.
     */
    private fun getDisneyPackModel(packModels: List<PackModel>, content: ContentModel): PackModel? {
        return packModels.firstOrNull {
            it.isOTTValidProvider(content.tvnProvider)
        }
    }

    /**
     * The error code is formatted into the retry message, which is shown with
     * Utils.showCustomProgress.
     */
    private fun showError(error: String) {
        Utils.showCustomProgress(
            activity = requireActivity(),
            txtResource = getString(R.string.error_msg_try_later_code, error)
        )
    }

    /**
     * Closes any earlier spinner, then lets the view model supply a key before playback starts
     * from the past. closeProgress is handed over so the player flow can dismiss the spinner later
     * set in detailEvents.
     */
    private fun startLivePlayback(contentModel: ContentModel) {
        progress?.let { Utils.closeProgress(requireActivity(), it) }
        viewModel.startContent { cdpKey ->
            ApiRunner.startContentPlayback(
                context = requireContext(),
                contentModel = contentModel,
                startFromThePast = true,
                closeProgress = closeProgress,
                startPlayerListener = startPlayerListener,
                castFacade = inject<CastFacade>().value,
                cdpKey = cdpKey
            )
        }
    }

    /**
     * Catch-up playback with no key lookup. The CastFacade is resolved from Koin on each call.
     */
    private fun startVodPlayBack(contentModel: ContentModel) {
        progress?.let { Utils.closeProgress(requireActivity(), it) }
        ApiRunner.startContentPlayback(
            context = requireContext(),
            contentModel = contentModel,
            isCatchUp = true,
            closeProgress = closeProgress,
            startPlayerListener = startPlayerListener,
            castFacade = inject<CastFacade>().value
        )
    }

    /**
     * Only the earlier spinner is closed; the purchase result comes back as a later detail event.
     */
    private fun purchaseVod() {
        progress?.let { Utils.closeProgress(requireActivity(), it) }
        viewModel.startPurchaseDetail(DetailUtils.PurchaseActions.VOD_PURCHASE)
    }

    /**
     * The 360 player gets the content through two extras, "id" and "type".
     */
    private fun startVrPlayer(contentModel: ContentModel) {
        progress?.let { Utils.closeProgress(requireActivity(), it) }
        val intent = Intent(requireContext(), Player360Activity::class.java)
        intent.putExtra("id", contentModel.resourceId)
        intent.putExtra("type", contentModel.contentType)
        startActivity(intent)
    }

    /**
     * A spinner naming the provider is shown only when ConfigManager knows a pack for the
     * provider. The offer request is sent in both cases.
     */
    private fun onDisneyPlay(contentModel: ContentModel) {
        val providerData = ConfigManager.getPackByTvnProvider(contentModel.tvnProvider)
        providerData?.let {
            progress = Utils.showCustomProgress(
                activity = requireActivity(),
                isAnimated = true,
                txtResource = getString(R.string.banner_progress_loader, it.name),
                txtFontSize = 20f,
                isCancellable = false
            )
        }
        // Without a configured pack the provider id is passed as an empty string.
        viewModel.getOfferDisney(
            contentModel.resourceId,
            contentModel.contentType,
            providerData?.id ?: ""
        )
    }

    /**
     * Opens the link when the provider's app is installed and the store page when it is not; both
     * paths use requireContext.
     */
    private fun checkIfAppIsInstalledAndRedirect(deepLink: String) {
        // The target package is chosen by a substring of the link: one of two fixed package ids.
        val packageId = if (deepLink.contains("disneyplus")) {
            "com.disney.disneyplus"
        } else {
            "com.disney.starplus"
        }
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, which sends
            // control to the catch block and the store page.
            context?.packageManager?.getPackageInfo(
                packageId,
                PackageManager.GET_META_DATA
            )

            Utils.runWithBrowser(requireContext(), deepLink)
        } catch (e: Exception) {
            Utils.goToPlaystore(requireContext(), packageId)
        }
    }

    /**
     * Links that URLUtil rejects are dropped silently.
     */
    private fun goToWebDestination(url: String) {
        if (URLUtil.isValidUrl(url)) {
            Utils.runWithBrowser(requireContext(), url)
        }
    }

    /**
     * Runs on every content emission. The click listeners are replaced each time; the observe
     * calls in the three helpers register again with each call.
     */
    private fun initDetail(content: ContentModel) {
        initListeners(content)
        detailEvents(content)
        recordingEvents(content)
        observeDownloadModel(content)
    }

    /**
     * Every button handler logs a DIP analytics event first and then, except for the favourite
     * button, checks connectivity and shows noNetworkDialog when offline.
     */
    private fun initListeners(content: ContentModel) {
        binding.includeButtons.dipButtonRec.setOnClickListener {
            val isSeries = content.isVodSeries
            Analytics.logEvent(
                "DIP",
                Pair("Action", "Record"),
                Pair("Content_Type", "DIP_LiveTV"),
                Pair("Title", content.title),
                Pair("Type", if (isSeries) "Serie" else "Pelicula"),
                Pair("Distributor", content.tvnProvider))

            // The result comes back as a recording event, handled in recordingEvents.
            if (NetworkConnectivityManager.isNetworkAvailable())
                viewModelRec.clickedRecordingButton()
            else noNetworkDialog(requireActivity())
        }

        // Analytics values come from three parallel when blocks with the same order of cases, so
        // one content gets matching action, type and distributor labels.
        binding.includeButtons.dipButtonPlay.setOnClickListener {
            val isSeries = content.isVodSeries
            // Purchased wins over every provider check: a purchased item that is also isDisney
            // logs "Continue", not "See_on_Disney+".
            val action = when  {
                content.purchased -> {
                    "Continue"
                }
                content.isDisney -> "See_on_Disney+"
                content.tvnProvider.contains("Star+") && content.protocol == "App" -> "See_on_Star+"
                else -> "Reproducir"
            }
            val contentType = when {
                content.purchased -> {
                    "VOD"
                }
                content.isDisney -> "VOD Disney+"
                content.tvnProvider.contains("Star+") && content.protocol == "App" -> "VOD Star+"
                else -> getContentTypeAnalytics(content)
            }

            val distributor = when {
                content.purchased -> content.tvnProvider
                content.isDisney -> "Disney+"
                content.tvnProvider.contains("Star+") && content.protocol == "App" -> "Star+"
                else -> content.tvnProvider
            }

            Analytics.logEvent(
                "DIP",
                Pair("Action", action),
                Pair("Content_Type", contentType),
                Pair("Title", content.title),
                Pair("Type", if (isSeries) "Serie" else "Pelicula"),
                Pair("Distributor", distributor))

            // Items in the isDisneyGroup group go through onDisneyPlay, with its own spinner.
            // Others show the generic spinner and wait for a detail event.
            if (NetworkConnectivityManager.isNetworkAvailable()) {
                if (content.isDisneyGroup) {
                    onDisneyPlay(content)
                } else {
                    progress = Utils.showProgress(requireActivity())
                    viewModel.clickedPlayButton(content)
                }
            } else noNetworkDialog(requireActivity())
        }

        // The restart request is answered by a StartRestartTv detail event.
        binding.includeButtons.dipButtonRestart.setOnClickListener {
            val isSeries = content.isVodSeries
            Analytics.logEvent(
                "DIP",
                Pair("Action", "Restart"),
                Pair("Content_Type", "DIP_LiveTV"),
                Pair("Title", content.title),
                Pair("Type", if (isSeries) "Serie" else "Pelicula"),
                Pair("Distributor", content.tvnProvider))

            if (NetworkConnectivityManager.isNetworkAvailable())
                viewModel.clickedRestartTv()
            else noNetworkDialog(requireActivity())
        }

        // The branch is chosen by the view model's content type, not by the ContentModel:
        // "vod_series" opens EpisodesActivity, anything else opens EmissionsActivity.
        binding.includeButtons.dipButtonMoreEpisodes.setOnClickListener {
            if (NetworkConnectivityManager.isNetworkAvailable()) {
                val isSeries = content.isVodSeries
                // A null content type becomes an empty string and so takes the emissions branch.
                if (viewModel.getContentType().orEmpty() == "vod_series") {
                    Analytics.logEvent(
                            "DIP",
                            Pair("Action", "Episodes"),
                            Pair("Content_Type", "VOD"),
                            Pair("Title", content.title),
                            Pair("Type", if (isSeries) "Serie" else "Pelicula"),
                            Pair("Distributor", content.tvnProvider))

                    val intent = Intent(context, EpisodesActivity::class.java).apply {
                        putExtra("CONTENT_ID", viewModel.getContentId().orEmpty())
                    }

                    startActivity(intent)
                } else {
                    Analytics.logEvent(
                            "DIP",
                            Pair("Action", "Emissions"),
                            Pair("Content_Type", if (isLiveTv())  "DIP_LiveTV" else "DIP_Catchup"),
                            Pair("Title", content.title),
                            Pair("Type", if (isSeries) "Serie" else "Pelicula"),
                            Pair("Distributor", content.tvnProvider))

                    val intent = Intent(context, EmissionsActivity::class.java)

                    // Seasons and movies are addressed by series id with an "x0" suffix, so series
                    // id 123 becomes "123x0"; other types pass their season id. The "type" extra
                    // is "season" in both cases.
                    when (content.type) {
                        "season", "movie" -> {
                            intent.putExtra("id", "${content.seriesId}x0")
                        }
                        else -> {
                            intent.putExtra("id", content.seasonId)
                        }
                    }

                    intent.putExtra("type", "season")
                    startActivity(intent)
                }
            } else noNetworkDialog(requireActivity())
        }

        // Only the analytics call is indented differently; it runs for every tap, as in the other
        // handlers.
        binding.includeButtons.dipButtonTrailer.setOnClickListener {
            val isSeries = content.isVodSeries
                Analytics.logEvent(
                        "DIP",
                        Pair("Action", "Trailer"),
                        Pair("Content_Type", "VOD"),
                        Pair("Title", content.title),
                        Pair("Type", if (isSeries) "Serie" else "Pelicula"),
                        Pair("Distributor", content.tvnProvider))

            if (NetworkConnectivityManager.isNetworkAvailable())
                // The trailer id is turned into a string and the type is lower-cased to "trailer".
                // The fetched model comes back as StartTrailerPlayback.
                viewModel.fetchContent(id = content.trailerId.toString(), type = "TRAILER".lowercase())
            else noNetworkDialog(requireActivity())
        }

        // This event logs the series or movie label as Content_Type and sends no Distributor.
        binding.includeButtons.dipButtonDownload.setOnClickListener {
            val isSeries = content.isVodSeries
            Analytics.logEvent(
                    "DIP",
                    Pair("Action", "Download"),
                    Pair("Content_Type", if (isSeries)  "Serie" else "Pelicula"),
                    Pair("Title", content.title),
                    Pair("Type", if (isSeries) "Serie" else "Pelicula"))

            if (NetworkConnectivityManager.isNetworkAvailable())
                viewModel.clickedDownloads()
            else noNetworkDialog(requireActivity())
        }

        // The favourite button needs no network check; checkFav's answer arrives as an AddFav or
        // DeleteFav event.
        setFavIconVisibility(content)
        binding.includeButtons.dipButtonMyList.setOnClickListener {
            viewModel.checkFav()
        }
    }


    /**
     * Used for the play event when no purchase or provider case matched. ASSET repeats the
     * provider checks; TV_SCHEDULE splits on isLiveTv; anything else is "VOD".
     */
    private fun getContentTypeAnalytics(contentModel: ContentModel): String {
        return when {
            contentModel.contentType == "ASSET" -> {
                if(contentModel.isDisney) {
                    "VOD Disney+"
                } else if(contentModel.tvnProvider.contains("Star+") && contentModel.protocol == "App"){
                    "VOD Star+"
                } else {
                    "VOD"
                }
            }
            // A schedule whose now label is visible logs "DIP_LiveTV"; otherwise it logs "CatchUp
            // TV".
            contentModel.contentType == "TV_SCHEDULE" -> {
                if (isLiveTv()) "DIP_LiveTV" else "CatchUp TV"
            }
            else -> "VOD"
        }
    }

    /**
     * EventObserver hands each action to this handler. A spinner is shown first unless a cast
     * session is connected; cases that end at once close it, and cases that hand off leave it in
     * progress.
     */
    private fun detailEvents(contentModel: ContentModel) {
        viewModel.detailEvents.observe(viewLifecycleOwner, EventObserver {
            val isConnectedToChromeCast = isConnectedToChromeCast()
            // Null while casting, so the close calls below do nothing then.
            var progressData = if (isConnectedToChromeCast.not()) {
                Utils.showProgress(requireActivity())
            } else null
            when (it.detailActions) {
                is DetailUtils.DetailActions.StartLivePlayback -> startLivePlayback(contentModel)
                is DetailUtils.DetailActions.StartVodVrPlayback -> startVrPlayer(contentModel)
                is DetailUtils.DetailActions.StartVodPurchase -> purchaseVod()
                is DetailUtils.DetailActions.StartRentPurchase -> {
                    // The rental price dialog takes over, so the spinner is dismissed at once.
                    dialogPaidContent(contentModel.price)
                    progressData?.let { Utils.closeProgress(requireActivity(), it) }
                    progressData = null
                }
                is DetailUtils.DetailActions.StartVodPlayback -> startVodPlayBack(contentModel)
                is DetailUtils.DetailActions.GeneralPurchaseError -> generalPurchaseErrorDialog()
                is DetailUtils.DetailActions.PurchaseError409 -> purchaseError409Dialog()
                is DetailUtils.DetailActions.StartRestartTv -> {
                    // Restart playback passes closeProgress so the player flow can dismiss the
                    // spinner that is stored in progress below.
                    ApiRunner.startContentPlayback(
                        context = requireContext(),
                        contentModel = contentModel,
                        isRestart = true,
                        closeProgress = closeProgress,
                        startPlayerListener = startPlayerListener,
                        castFacade = inject<CastFacade>().value
                    )
                }
                is DetailUtils.DetailActions.AddFav -> {
                    favSnackBar(getString(R.string.added_favorites))
                    progressData?.let { Utils.closeProgress(requireActivity(), it) }
                    progressData = null
                }
                is DetailUtils.DetailActions.DeleteFav -> {
                    favSnackBar(getString(R.string.removed_favorites))
                    progressData?.let { Utils.closeProgress(requireActivity(), it) }
                    progressData = null
                }
                is DetailUtils.DetailActions.StartDownload -> {
                    // The event's extras are cast to ContentSourceModel; its URL starts the
                    // download, subject to the Wi-Fi rule.
                    startDownloadService((it.extras as ContentSourceModel).contentUrl, contentModel)
                }
                is DetailUtils.DetailActions.StartTrailerPlayback -> {
                    ApiRunner.startContentPlayback(
                        context = requireContext(),
                        contentModel = it.extras as ContentModel,
                        closeProgress = closeProgress,
                        startPlayerListener = startPlayerListener,
                        castFacade = inject<CastFacade>().value
                    )
                    progressData?.let { Utils.closeProgress(requireActivity(), it) }
                    progressData = null
                }
                is DetailUtils.DetailActions.ClickedDownload -> {
                    // The extras carry a StatusContent; the factory returns a menu whose listener
                    // is built for the download button and invoked at once.
                    val downloadMenu = DownloadMenuFactory.getDownloadMenu(it.extras as StatusContent)
                    downloadMenu.getListenerMenu(binding.includeButtons.dipButtonDownload, contentModel,
                            requireActivity()).invoke()
                }
                is DetailUtils.DetailActions.DownloadDialogError -> {
                    Utils.showDialogPositive(requireActivity(), it.extras.toString(),
                            getString(R.string.download_error))
                }
                is DetailUtils.DetailActions.ExecutePendingBindings -> {
                    // Forces the data-binding changes from the view model onto the views now,
                    // before the spinner closes.
                    binding.executePendingBindings()
                    progressData?.let { Utils.closeProgress(requireActivity(), it) }
                    progressData = null
                }
            }
            // For StartVodPlayback, for example: a spinner is shown, startVodPlayBack closes the
            // previous one, and this line stores the new spinner so closeProgress can dismiss it.
            // Cases that closed it leave null here.
            progress = progressData
        })
    }

    /**
     * Maps each recording event to a popup, a dialog or an error message. Events not listed are
     * ignored.
     */
    private fun recordingEvents(contentModel: ContentModel) {
        viewModelRec.recordingEvents.observe(viewLifecycleOwner, EventObserver { event ->
            when(event) {
                DetailUtils.RecordingEvents.START_MENU -> startRecPopupMenu(contentModel, binding.includeButtons.dipButtonRec)
                DetailUtils.RecordingEvents.ALL_EMISSIONS_WARNING ->  addSeriesDialog(contentModel)
                DetailUtils.RecordingEvents.RECORDING_ERROR -> Utils.showDialogPositive(requireActivity(), getString(R.string.rec_error_msg), getString(R.string.rec_error_title))
                DetailUtils.RecordingEvents.QUOTA_FULL_SINGLE -> quotaCheckDialog(contentModel, isSeries = false)
                DetailUtils.RecordingEvents.QUOTA_FULL_ALL_EMISSIONS -> quotaCheckDialog(contentModel, isSeries = true)
                DetailUtils.RecordingEvents.DELETE_ONGOING -> {
                    deleteRecDialog(getString(R.string.cancel_rec_msg), getString(R.string.cancel_rec_title))
                }
                DetailUtils.RecordingEvents.DELETE_OPERATIONAL -> deleteRecDialog(getString(R.string.delete_rec_msg), getString(R.string.delete_rec_title))
                DetailUtils.RecordingEvents.DELETE_ERROR_ONGOING -> Utils.showDialogPositive(requireActivity(), getString(R.string.cancel_ongoing_rec_msg), getString(R.string.cancel_ongoing_rec_title))
                DetailUtils.RecordingEvents.DELETE_ERROR_OPERATIONAL -> Utils.showDialogPositive(requireActivity(), getString(R.string.delete_rec_error_msg), getString(R.string.delete_rec_title))
                else -> Unit
            }
        })
    }

    /**
     * Confirming records despite the quota warning; isSeries chooses between one emission and all
     * emissions.
     */
    private fun quotaCheckDialog(contentModel: ContentModel, isSeries: Boolean) {
        Utils.showDialog(requireActivity(),
                message = getString(R.string.message_quota_rec),
                title = getString(R.string.title_quota_rec),
                positiveButtonText = getString(R.string.continue_caps)) {

            viewModelRec.startRec(contentModel, addAllEmissions = isSeries)

        }
    }

    /**
     * There is no negative button; dismissing the dialog adds nothing.
     */
    private fun addSeriesDialog(contentModel: ContentModel) {

        AlertDialog.Builder(requireContext())
                .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                    viewModelRec.addAllEmissionsRec(contentModel = contentModel)
                }
                .setTitle(getString(R.string.rec_all_emissions_title))
                .setMessage(getString(R.string.rec_all_emissions_msg))
                .show()

    }

    /**
     * Shared by the cancel-ongoing and delete-recorded cases; only the texts differ.
     */
    private fun deleteRecDialog(msg: String, title: String) {

        Utils.showDialog(requireActivity(), msg, title, getString(R.string.continue_caps)) {

            viewModelRec.deleteRec()

        }

    }

    /**
     * Both choices go through a quota check first, whose answer arrives as a recording event.
     */
    private fun startRecPopupMenu(contentModel: ContentModel, anchor: View) {
        val recMenu = PopupMenu(requireContext(), anchor)

        recMenu.inflate(R.menu.popup_record_menu_dip)

        // "All emissions" is offered only when the more-episodes button is visible and the content
        // has a series id.
        recMenu.menu.findItem(R.id.itmAllEmission).isVisible =
                binding.includeButtons.dipButtonMoreEpisodes.visibility == View.VISIBLE && contentModel.seriesId.isNotEmpty()

        recMenu.setOnMenuItemClickListener { item ->

            when (item.itemId) {
                R.id.itmThisEmission -> viewModelRec.checkQuotaSpace(contentModel, addAllEmissions = false)
                R.id.itmAllEmission -> viewModelRec.checkQuotaSpace(contentModel, addAllEmissions = true)
            }

            // Reports the click as handled only for the single-emission item.
            return@setOnMenuItemClickListener item.itemId == R.id.itmThisEmission
        }
        recMenu.show()
    }

    /**
     * Room-style observation of the stored download for this content and account, forwarded to the
     * view model on every change.
     */
    private fun observeDownloadModel(contentModel: ContentModel) {
        // An account id that does not parse as an integer is looked up as 0.
        getKoinScope().get<DownloadRepository>().findByIdAndAccountId(contentModel.id,
                Store.getStoredLoginModelOrDefault().lastSelectedAccount.id.toIntOrNull() ?: 0)
                .observe(viewLifecycleOwner, Observer {
                    viewModel.updateDownloadStatus(it)
                })
    }


    /**
     * Starts the foreground download service, or stops at a dialog when off Wi-Fi and Wi-Fi-only
     * downloads are enabled. ignoreWIFI skips the check on the second pass.
     */
    private fun startDownloadService(
        url: String,
        content: ContentModel,
        ignoreWIFI: Boolean = false
    ) {
        val intent = Intent(requireContext(), DownloadService::class.java)
        val wifiCon = NetworkConnectivityManager.isWifiConnection()

        // Off Wi-Fi, the stored preference decides; when it is off, the method calls itself with
        // ignoreWIFI true and reaches the service branch.
        if (!wifiCon && !ignoreWIFI) {
            // An unset preference counts as Wi-Fi-only.
            if (Store.getBoolean("downloadWifiOnly", true)) {
                AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.no_conection))
                        .setMessage(getString(R.string.detail_downloads_wifi_not_available))
                        .setPositiveButton(getString(R.string.accept)) { dialog, _ ->
                            dialog.dismiss()
                            Analytics.logLabelEvent(
                                    "No_WiFi_Connection",
                                    "Accept_No_WiFi_Connection"
                            )

                        }
                        .setNeutralButton(getString(R.string.settings_label)) { _, _ ->

                            Analytics.logLabelEvent(
                                    "No_WiFi_Connection",
                                    "Configuration_No_WiFi_Connection"
                            )

                            // Opens the account screen on its settings tab, where the Wi-Fi
                            // preference can be changed.
                            val intent = Intent(activity as Context, MyAccountActivity::class.java)
                            intent.putExtra("SHOW_SETTINGS_TAB", true)
                            startActivity(intent)
                        }
                        .show()
            } else {
                // Descargar igualmente
                startDownloadService(url, content, true)
            }
        } else {
            // The service gets the whole model as JSON plus separate display fields.
            intent.putExtra("coverUrl", content.imgCoverUrl)
            intent.putExtra("serieTitle", content.title)
            if (content.seriesId.isNotEmpty()) {
                // Episode label: season 2, episode 5, title X gives "T:2 Ep:05 X", since
                // DecimalFormat("00") pads to two digits.
                intent.putExtra(
                        "episodeTitle", "T:" + content.seasonNumber +
                            " Ep:" + DecimalFormat("00").format(content.episodeNumber) +
                            " " + content.episodeTitle
                )
            }
            intent.putExtra("contentModel", Utils.serializeToJson(content))
            intent.putExtra("seasonNumber", content.seasonNumber)
            intent.putExtra("url", url)
            // startForegroundService is needed on newer Android versions to start a service from
            // the background.
            ContextCompat.startForegroundService(requireContext(), intent)
        }
    }

    /**
     * Shown for a rental refused with a 409 response.
     */
    private fun purchaseError409Dialog() {
        progress?.let { Utils.closeProgress(requireActivity(), it) }
        Utils.showDialogPositive(
                requireActivity(),
                getString(R.string.rent_error_msg),
                getString(R.string.error_renting)
        )
    }

    /**
     * Outside Dibox devices and only in country AR, a content-unavailable dialog with a do-nothing
     * button is shown; everywhere else the generic rent error.
     */
    private fun generalPurchaseErrorDialog() {
        progress?.let { Utils.closeProgress(requireActivity(), it) }
        if (isDibox().not() && Store.getCountry() == "AR") {
            val dialogBuilder = AlertDialog.Builder(requireContext())
                dialogBuilder.setTitle(getString(R.string.content_no_available))
                dialogBuilder.setMessage(getString(R.string.content_no_available_message))
                dialogBuilder.setPositiveButton(getString(R.string.content_no_available_button)) { _, _ ->
                }.show()
        } else {
                Utils.showDialogPositive(
                        requireActivity(),
                        getString(R.string.unavailable_content),
                        getString(R.string.error_renting)
                )
            }
        }

    /**
     * Confirms a rental, then starts RENT_PURCHASE. Accounts that need a PIN confirm through the
     * parental dialog; others use an accent-coloured confirmation dialog.
     */
    private fun dialogPaidContent(price: Float) {
        progress?.let { Utils.closeProgress(requireActivity(), it) }
        // Whole prices lose their decimals: 150.0 gives "150.00" and then "150", while 99.5 stays
        // "99.50".
        val priceFormatted = String.format("%.2f", price).replace(".00", "")
        // With a PIN, purchase starts only from onResume; a rejection leaves the screen as it is.
        if (Store.getStoredLoginModelOrDefault().lastSelectedAccount.requiresPin) {
            Utils.showParentalDialogWithChangeTemporalAccessOnResume(
                    context as Activity,
                    getString(R.string.rent_content),
                    getMessageCountry(priceFormatted, true),
                    callbacks = object : UtilsCallback {
                        override fun onResume() {
                            viewModel.startPurchaseDetail(DetailUtils.PurchaseActions.RENT_PURCHASE)
                        }

                        override fun onReject() {
                            //Do nothing
                        }
                    }
            )
        } else {
            AlertDialog.Builder(requireContext())
                    .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                        viewModel.startPurchaseDetail(DetailUtils.PurchaseActions.RENT_PURCHASE)
                    }
                    .setNegativeButton(getString(R.string.button_downloads_cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setTitle(getString(R.string.rent_content))
                    .setMessage(getMessageCountry(priceFormatted, false))
                    .create().apply {
                        // Button colours are set in the show listener because AlertDialog buttons
                        // do not exist until the dialog is shown.
                        setOnShowListener {
                            val accentColor = R.color.accent
                            this.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
                                    ContextCompat.getColor(context, accentColor)
                            )
                            this.getButton(AlertDialog.BUTTON_NEUTRAL)?.setTextColor(
                                    ContextCompat.getColor(context, accentColor)
                            )
                            this.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
                                    ContextCompat.getColor(context, accentColor)
                            )
                        }
                    }
                    .show()
        }
    }

    /**
     * Country PY uses the gs currency text; every other country uses the pesos text. isPin picks
     * between the with-PIN and without-PIN message.
     */
    private fun getMessageCountry(priceFormatted: String, isPin: Boolean): String {
            return if ("PY" == Store.getCountry()) {
                if (isPin) getString(
                    R.string.rent_with_pin,
                    getString(R.string.gs_txt),
                    priceFormatted
                ) else getString(
                    R.string.rent_without_pin,
                    getString(R.string.gs_txt),
                    priceFormatted
                )

            } else {
                if (isPin) getString(
                    R.string.rent_with_pin,
                    getString(R.string.pesos_txt),
                    priceFormatted
                ) else getString(
                    R.string.rent_without_pin,
                    getString(R.string.pesos_txt),
                    priceFormatted
                )
            }
    }

    /**
     * Short feedback for favourite changes, attached to this fragment's root view.
     */
    private fun favSnackBar(title: String) {
        SnackBarManager.showSnackBar(
                view = requireView(),
                context = requireContext(),
                text = title
        )
    }

    /**
     * TV channels cannot be favourited, so the button is hidden; otherwise the icon reflects
     * isFavorite.
     */
    private fun setFavIconVisibility(contentModel: ContentModel) {
        binding.includeButtons.dipButtonMyList.visibility = if (contentModel.isTvChannel) View.GONE else View.VISIBLE

        if (contentModel.isFavorite) {
            binding.includeButtons.dipButtonMyList.setIcon(R.drawable.ic_add_my_list)
        } else {
            binding.includeButtons.dipButtonMyList.setIcon(R.drawable.ic_my_list)
        }
    }

    /**
     * Activity hosting installs the toolbar as the support action bar with an up arrow, so items
     * come from onCreateOptionsMenu. Navigation-graph hosting inflates dip_menu into the toolbar
     * directly.
     */
    private fun initActionBar() {
        binding.toolbarDetail.apply {
            title = ""
            if (comesFromActivity()) {
                requireActivityAsAppCompatActivity().setSupportActionBar(this)
                requireActivityAsAppCompatActivity().supportActionBar?.setDisplayHomeAsUpEnabled(
                    true
                )
            } else {
                inflateMenu(R.menu.dip_menu)
                setupDIPMenuItems(this)
                this@DIPFragment.setupTopAppBar(this)
            }
        }
    }

    /**
     * Binds the cast item in the given toolbar's menu to a media route button; it needs the
     * castDetail item already inflated.
     */
    private fun setupDIPMenuItems(toolbar: Toolbar) {
        CastButtonFactory.setUpMediaRouteButton(
            requireContext().applicationContext,
            toolbar.menu,
            R.id.castDetail
        )
    }

    /**
     * Only "vod" content changes the menu. The share item is hidden for the isDisneyGroup group,
     * and the share action opens ShareRRSSFragment as a child dialog.
     */
    private fun setUpShareFromSearch(content: ContentModel) {
        val menu = binding.toolbarDetail.menu
        val castMenuItem = menu.findItem(R.id.castDetail)
        val shareMenuItem = menu.findItem(R.id.shareDetail)
        if (content.type == "vod") {
            shareMenuItem?.isVisible = !content.isDisneyGroup
            // Cast stays visible for provider-group content only when metadata for PRIME_VIDEO
            // content has arrived.
            castMenuItem.isVisible = content.isDisneyGroup.not() || viewModel.primeVideoMetadata.value != null
            if(!content.isDisneyGroup) {
                val view = shareMenuItem.actionView?.findViewById<ImageView>(R.id.shareImageView)
                // The help overlay is requested only while the stored flag says it has not been
                // shown yet.
                showHelpOverlay(Store.getDipHelpOverlayDisplay(), view!!)
            }

            shareMenuItem.actionView?.findViewById<ImageView>(R.id.shareImageView)
                ?.setOnClickListener {
                    Analytics.logEvent(
                        "DIP",
                        Pair("Action", "Share")
                    )
                    // The whole ContentModel travels in the dialog bundle under CONTENT_EXTRA.
                    val bundle = bundleOf("CONTENT_EXTRA" to content)

                    ShareRRSSFragment.createShareRRSSFragment(bundle)
                        .show(childFragmentManager, "TAG")
                }
        }
    }

    /**
     * Navigation-graph variant: it reuses setUpShareFromSearch for visibility, then sets cast
     * visibility again and replaces the share click.
     */
    private fun setupMenuItemsUI(content: ContentModel) {

        val menu = binding.toolbarDetail.menu
        val shareMenuItem = menu.findItem(R.id.shareDetail)
        val castMenuItem = menu.findItem(R.id.castDetail)

        if (content.type == "vod") {
            setUpShareFromSearch(content)
            castMenuItem?.isVisible = content.isDisneyGroup.not()
        }

        // Set after setUpShareFromSearch, so this listener replaces the dialog one; the share
        // dialog is then opened through the navigation graph.
        shareMenuItem.actionView?.findViewById<ImageView>(R.id.shareImageView)?.setOnClickListener {
            Analytics.logEvent(
                "DIP",
                Pair("Action", "Share")
            )
            findNavController().navigate(DIPFragmentDirections.goToShareRrssDialog(content))
        }
    }

    /**
     * Hides the cast item in the toolbar's menu.
     */
    private fun setupPrimeVideoMenuItemsUI() {
        binding.toolbarDetail.menu.findItem(R.id.castDetail).isVisible= false
    }

    /**
     * Called only after setHasOptionsMenu(true), which happens only with activity hosting, from
     * the content and metadata observers.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.dip_menu, menu)
        setupDIPMenuItems(binding.toolbarDetail)
        setupPrimeVideoMenuItemsUI()
        // Share setup needs content; before the first emission the menu keeps its inflated
        // defaults.
        viewModel.contentModel.value?.let { contentModel -> setUpShareFromSearch(contentModel) }
    }

    /**
     * The up arrow defers to the activity's back handling and reports the item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> requireActivity().onBackPressed().let { true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The listener fires on each layout pass; HelpOverlayLayoutListener gets the fragment to show
     * the overlay against viewRef.
     */
    private fun showHelpOverlay(alreadyShowedShareHelpOverlay: Boolean, viewRef: View) {
        if (!alreadyShowedShareHelpOverlay) {
            viewRef.viewTreeObserver.addOnGlobalLayoutListener(HelpOverlayLayoutListener(viewRef, this))
        }
    }

    /**
     * True deep-link launches start playback as soon as content is available, without a tap.
     */
    private fun executeDeeplink(content: ContentModel) {
        if (viewModel.isDeeplink()) {
            viewModel.clickedPlayButton(content)
        }
    }

    /**
     * The empty-state retry text asks the view model to fetch the content again from the original
     * arguments.
     */
    private fun setupRetryFetchContentListener() {
        binding.dipEmptyState.retryNetworkTxtDipEmptyState.setOnClickListener {
            viewModel.fetchContentFromArgs()
        }
    }

    /**
     * True only when arguments exist and contain the key; the key's value is never read.
     */
    private fun comesFromActivity(): Boolean =
        arguments != null && arguments?.containsKey(COME_FROM_ACTIVITY_EXTRA) ?: false


    /**
     * The callback is tied to the view lifecycle, so it is removed when the view is destroyed.
     */
    private fun setListenerBackPressed() {
        homeActivityBackViewModel.onCastStarted()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBack)
    }

    companion object {

        /**
         * Arguments are set right after construction; that works because fragments read arguments
         * only once attached.
         */
        fun createDIP(extras: Bundle): DIPFragment {
            return DIPFragment().apply {
                arguments = extras
            }
        }

        /**
         * Argument keys read by this class and by the view model that receives the arguments.
         */
        const val CONTENT_ID_EXTRA = "contentId"
        const val CONTENT_TYPE_EXTRA = "contentType"
        const val COME_FROM_ACTIVITY_EXTRA = "COME_FROM_ACTIVITY_EXTRA"
        const val IS_DEEPLINK_EXTRA = "IS_DEEPLINK_EXTRA"
        const val PRIME_VIDEO_EXTRA = "PRIME_VIDEO_EXTRA"
        const val URI = "uri"

        /**
         * Float division gives 0.5f and 0.25f; written as 1 / 2 with integers they would be 0.
         */
        private const val HO_PADDING_PERCENT = 1 / 2f
        private const val HO_SIDE_PADDING_PERCENT = 1 / 4f

        /**
         * Error codes matched against errorLiveData and placed in the retry message.
         */
        private const val A_800 = "A800"
        private const val A_807 = "A807"
    }

    /**
     * Passed to ApiRunner and called by it. Unlike the other close paths it also clears the field,
     * so a later call does nothing.
     */
    private val closeProgress: () -> Unit = {
        progress?.let { Utils.closeProgress(requireActivity(), it) }
        progress = null
    }
}

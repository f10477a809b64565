/*
 * Shows a full-screen dialog that shares one piece of content to Facebook, WhatsApp, Twitter,
 * Instagram Stories or the clipboard. The view model supplies a ShareContent through LiveData.
 * Once it arrives, each share row gets a click listener that builds a long Firebase Dynamic Link
 * from the content's deeplink and routes it to a sender for that target. The target app's package
 * is first looked up among installed packages, and when it is absent a dialog offers its store
 * page instead. For Instagram, a second off-screen layout is filled with the loaded image,
 * rendered to a bitmap with caption text, written to the cache and handed over through a
 * FileProvider URI.
 */
package ar.com.midarix.attv.android.myminerva.dialogs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil

import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs

import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.analytics.setupScreenViewAnalytics
import ar.com.midarix.attv.android.myminerva.databinding.LayoutIgStoryBinding
import ar.com.midarix.attv.android.myminerva.databinding.ShareRrssFragmentBinding
import ar.com.midarix.attv.android.myminerva.imageLoader.DrawableLoaderCallback
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.SnackBarManager
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.colorToStringWithNumberSign
import ar.com.midarix.attv.android.myminerva.utils.isFlow
import ar.com.midarix.attv.android.myminerva.viewmodel.ShareRRSSViewModel

import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.ktx.Firebase

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ShareRRSSFragment : DialogFragment() {

    private lateinit var binding: ShareRrssFragmentBinding
    /**
     * Created in onCreateView but not attached to the dialog's view tree; it only serves as the
     * template rendered into the Instagram story image.
     */
    private lateinit var storyIgLayoutBinding: LayoutIgStoryBinding

    private val imageLoader: ImageLoader by inject()

    private val args: ShareRRSSFragmentArgs by navArgs()
    /**
     * The view model receives the raw argument bundle, or an empty Bundle when arguments is null,
     * together with the parsed navigation args; both are resolved lazily when viewModel is first
     * used in onViewCreated.
     */
    private val viewModel: ShareRRSSViewModel by viewModel { parametersOf(arguments ?: Bundle(), args) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why the full-screen theme is
        // applied here and not in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_App_Dialog_FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShareRrssFragmentBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
        }

        // Inflated with attachToParent false, so container only supplies layout params;
        // buildStoryBitmap measures and lays this view out by hand.
        storyIgLayoutBinding = LayoutIgStoryBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupScreenViewAnalytics("DIP_Share")

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        // Listeners are installed only after ShareContent is emitted, so taps before that do
        // nothing; each new emission replaces them so they capture the latest content.
        viewModel.shareContent.observe(viewLifecycleOwner, Observer { shareContent ->
            setupShareClickListeners(shareContent)
        })
    }

    private fun setupShareClickListeners(shareContent: ShareRRSSViewModel.ShareContent) {
        with(binding.shareTo) {
            facebookContainer.setOnClickListener {
                onShareOptionClicked(ShareTarget.FACEBOOK, shareContent)
            }

            whatsappContainer.setOnClickListener {
                onShareOptionClicked(ShareTarget.WHATSAPP, shareContent)
            }

            twitterContainer.setOnClickListener {
                onShareOptionClicked(ShareTarget.TWITTER, shareContent)
            }

            instagramContainer.setOnClickListener {
                onShareOptionClicked(ShareTarget.INSTAGRAM, shareContent)
            }

            copyLinkContainer.setOnClickListener {
                onShareOptionClicked(ShareTarget.COPY_LINK, shareContent)
            }
        }
    }

    private fun onShareOptionClicked(shareTarget: ShareTarget, shareContent: ShareRRSSViewModel.ShareContent) {
        // Built before the branch so Facebook, WhatsApp, Twitter and copy-link all send the same
        // long link; the Instagram branch receives shareContent instead.
        val link: String = createLongDynamicLink(shareContent.deeplink).toString()

        // The when is exhaustive over ShareTarget and yields the label logged below, whether the
        // share ran or the not-installed dialog was shown.
        val analyticsAction = when (shareTarget) {
            ShareTarget.FACEBOOK -> {
                // Either the full or the lite package counts as installed for Facebook and
                // Twitter, while the store prompt always points to the full app's package.
                if (isAppInstalled("com.facebook.katana") || isAppInstalled("com.facebook.lite")) {
                    shareToFacebook(link)
                } else {
                    showNotInstalledDialog(getString(R.string.facebookName), "com.facebook.katana")
                }
                "Facebook"
            }
            ShareTarget.WHATSAPP -> {
                if (isAppInstalled("com.whatsapp")) {
                    shareToWhatsapp(link)
                } else {
                    showNotInstalledDialog(getString(R.string.whatsappName), "com.whatsapp")
                }
                "Whatsapp"
            }
            ShareTarget.TWITTER -> {
                if (isAppInstalled("com.twitter.android") || isAppInstalled("com.twitter.android.lite")) {
                    shareToTwitter(shareContent.title, link)
                } else {
                    showNotInstalledDialog(getString(R.string.twitterName), "com.twitter.android")
                }
                "Twitter"
            }
            ShareTarget.INSTAGRAM -> {
                if (isAppInstalled("com.instagram.android")) {
                    shareToInstagram(requireActivity(), shareContent)
                } else {
                    showNotInstalledDialog(getString(R.string.instagramName), "com.instagram.android")
                }
                "Instagram"
            }
            ShareTarget.COPY_LINK -> {
                setClipboard(requireContext(), link)
                showSnackBar()
                "Link"
            }
        }

        Analytics.logEvent("DIP", "Share", analyticsAction)
    }

    private fun shareToInstagram(activity: Activity, shareContent: ShareRRSSViewModel.ShareContent) {
        // Loading is asynchronous; the story is built and sent only from onSuccess, and onError
        // just defers to the callback's default, so no intent is sent.
        imageLoader.loadDrawable(shareContent.imageUrl, object : DrawableLoaderCallback {
            override fun onSuccess(resource: Drawable) {
                // The image view is filled before rendering so the drawable appears in the
                // captured bitmap.
                storyIgLayoutBinding.imgIG.setImageDrawable(resource)

                buildStoryBitmap(storyIgLayoutBinding.root)?.let { bitmap ->
                    getImageUri(bitmap)?.let { media ->
                        val shareIntent = Intent("com.instagram.share.ADD_TO_STORY").apply {
                            type = "image/jpeg"
                            // Instagram receives the rendered image as an interactive sticker,
                            // with top and bottom background colors passed as '#'-prefixed color
                            // strings.
                            putExtra("interactive_asset_uri", media)
                            val context: Context = activity
                            putExtra("top_background_color", colorToStringWithNumberSign(context, R.color.instagram_share_top_background))
                            putExtra("bottom_background_color", colorToStringWithNumberSign(context, R.color.instagram_share_bottom_background))
                            // The FileProvider URI is private to this app, so read access is
                            // granted to the Instagram package explicitly before the intent is
                            // started.
                            activity.grantUriPermission("com.instagram.android", media, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }

                        // When no activity handles this action, nothing is started and the user
                        // gets no message.
                        if (activity.packageManager.resolveActivity(shareIntent, 0) != null) {
                            activity.startActivityForResult(shareIntent, 0)
                        }
                    }
                }
            }

            override fun onError() {
                super.onError()
            }
        })
    }

    private fun buildStoryBitmap(view: View): Bitmap {
        // UNSPECIFIED lets the layout take its natural size, and the bitmap gets exactly that
        // size; a measured width or height of zero would make createBitmap throw.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val bitmap = Bitmap.createBitmap(
            view.measuredWidth,
            view.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        val paint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            letterSpacing = 0.05f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            color = Color.WHITE
            textSize = Utils.pxFromDp(7f)
        }

        // Center alignment at width/2 centres the caption horizontally, with its baseline 24dp
        // above the bottom edge; the text is drawn before the view, so opaque parts of the view
        // there would cover it.
        canvas.drawText("Estoy mirando en ${"flow".capitalize()}", canvas.width / 2f, canvas.height - Utils.pxFromDp(24f), paint)

        if (isFlow()) {
            paint.apply {
                textSize = Utils.pxFromDp(5.5f)
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            }
            // Baseline 16dp above the bottom, 8dp below the first caption, and in a smaller,
            // regular-weight font.
            canvas.drawText("#FLOWEsParaVos", canvas.width / 2f, canvas.height - Utils.pxFromDp(16f), paint)
        }

        // layout must follow measure before draw; without it the view keeps zero bounds.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(canvas)

        return bitmap
    }

    private fun showSnackBar() {
        SnackBarManager.showSnackBar(requireView(), requireContext(), getString(R.string.share_snack_bar_success))
    }

    private fun setClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label is only metadata; the link text is what gets pasted.
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
    }

    private fun getImageUri(inImage: Bitmap): Uri? {
        try {
            val ctx = FlowApp.applicationContext()
            // Every call writes the same cache/images/image.png, replacing the previous image;
            // getUriForFile throws IllegalArgumentException if the file lies outside the paths
            // configured for this authority.
            val path = File(ctx.cacheDir, "images")
            path.mkdirs()
            val fileOutputStream = FileOutputStream("$path/image.png")
            // PNG is lossless and ignores the quality value of 100.
            inImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.close()

            val imagePath = File(ctx.cacheDir, "images")
            val newFile = File(imagePath, "image.png")
            return FileProvider.getUriForFile(ctx, "ar.com.midarix.attv.android.myminerva.fileprovider", newFile)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    private fun shareToTwitter(tweetText: String, tweetUrl: String) {
        // Both parts are form-encoded, so a title "A & B" becomes text=A+%26+B, keeping it from
        // splitting the query.
        val url = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", urlEncode(tweetText), urlEncode(tweetUrl))
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Assembles the long link locally with no network call, putting the deeplink and platform
     * parameters into the query of the prefix domain, so it can be built synchronously inside a
     * click handler.
     */
    private fun createLongDynamicLink(linkUrl: String?): Uri {
        val dynamicLongLink = Firebase.dynamicLinks.dynamicLink {
            link = Uri.parse(linkUrl)
            domainUriPrefix = "https://flowmobile.page.link"
            // The package and minimum version control which Android installs the link opens the
            // app in.
            androidParameters("ar.com.midarix.attv.android.myminerva") {
                minimumVersion = 7318000
            }
            iosParameters("ar.com.midarix.attv.iphone.myminerva") {
                appStoreId = "1067858594"
                minimumVersion = "4.0.4"
            }
        }.uri

        return dynamicLongLink
    }

    private fun urlEncode(s: String): String {
        try {
            // UTF-8 is always supported by the JVM, so the catch only converts a checked exception
            // into an unchecked one.
            return URLEncoder.encode(s, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException("URLEncoder.encode() failed for $s")
        }
    }

    private fun shareToFacebook(text: String) {
        // Text that is not a URL is dropped with no feedback; the https dynamic link passes this
        // check.
        if (URLUtil.isValidUrl(text)) {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                // setPackage limits the chooser to handlers inside the Facebook app.
                setPackage("com.facebook.katana")
                putExtra(Intent.EXTRA_TEXT, text)
            }
            startActivity(Intent.createChooser(sendIntent, "Share Vía Facebook"))
        }
    }

    private fun shareToWhatsapp(text: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            setPackage("com.whatsapp")
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(sendIntent, "Share Vía Whatsapp"))
    }

    private fun isAppInstalled(uri: String): Boolean {
        val pm: PackageManager = requireContext().packageManager
        // Compares package names exactly against the installed list; on Android 11 and later that
        // list only contains packages this app is allowed to see, so an undeclared app reads as
        // not installed.
        return pm.getInstalledPackages(PackageManager.GET_ACTIVITIES).any { info ->
                info != null && info.packageName == uri
            }
    }

    private fun showNotInstalledDialog(selectedSocialNetwork: String, packageName: String) {
        Utils.showDialog(
            activity = requireActivity(),
            message = getString(R.string.share_app_not_installed_dialog_message, selectedSocialNetwork),
            title = getString(R.string.share_app_not_installed_dialog_title),
            negativeButtonText = getString(R.string.share_app_not_installed_dialog_aceptar),
            positiveButtonText = getString(R.string.share_app_not_installed_dialog_go_playstore),
            positiveUnit = {
                try {
                    // The market: scheme opens a store app; when none is installed, the web store
                    // page is opened instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                }
            })
    }

    companion object {
        const val CONTENT_EXTRA = "CONTENT_EXTRA"

        /**
         * The bundle becomes the fragment's arguments, which navArgs also reads, so it must carry
         * the navigation argument keys.
         */
        fun createShareRRSSFragment(extras: Bundle): ShareRRSSFragment {
            return ShareRRSSFragment().apply {
                arguments = extras
            }
        }
    }

    /**
     * Each constant maps to one branch and one analytics label in onShareOptionClicked.
     */
    enum class ShareTarget {
        TWITTER, FACEBOOK, WHATSAPP, INSTAGRAM, COPY_LINK
    }
}

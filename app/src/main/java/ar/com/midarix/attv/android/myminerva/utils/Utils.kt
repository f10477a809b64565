/*
 * Collects app-wide helpers in the Utils object and in top-level functions. They cover overlays
 * added to and removed from the activity's android.R.id.content (progress, empty state, customer
 * picker), plain and parental-PIN dialogs, date and unit formatting, Gson JSON, OkHttp
 * interceptors that tag requests and report failed calls, and building pack models from remote
 * configuration and login data. Overlay helpers return the ViewGroup they add, and the matching
 * close function needs that same instance. Many helpers read shared state from Store and
 * ConfigManager at call time, such as the selected account and its PIN, the country and the stored
 * login model.
 */
package ar.com.midarix.attv.android.myminerva.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.os.Process
import android.os.StatFs
import android.provider.Settings
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.format.DateUtils
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.mediarouter.media.MediaRouter
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import ar.com.midarix.attv.android.myminerva.Constants
import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.adapters.getBestImage
import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.ErrorData
import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.LogglyModel
import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.api.APIWeb
import ar.com.midarix.attv.android.myminerva.databinding.ActivitySplashBinding
import ar.com.midarix.attv.android.myminerva.databinding.DialogPaternalControlBinding
import ar.com.midarix.attv.android.myminerva.dip.model.Coordinates
import ar.com.midarix.attv.android.myminerva.extensions.cutTokenTo10Characters
import ar.com.midarix.attv.android.myminerva.extensions.getClassName
import ar.com.midarix.attv.android.myminerva.extensions.millisOneDayBefore
import ar.com.midarix.attv.android.myminerva.extensions.removeActivitiesFromStack
import ar.com.midarix.attv.android.myminerva.extensions.setVisibilityToViews
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.fragments.LoginDialogFragment
import ar.com.midarix.attv.android.myminerva.home.HomeActivity
import ar.com.midarix.attv.android.myminerva.interstitial.BaseInterstitialView
import ar.com.midarix.attv.android.myminerva.interstitial.InterstitialDialog
import ar.com.midarix.attv.android.myminerva.login.selectCustomerFlowId.SelectCustomerFlowIdView
import ar.com.midarix.attv.android.myminerva.models.Account
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.DownloadModel
import ar.com.midarix.attv.android.myminerva.models.ErrorModel
import ar.com.midarix.attv.android.myminerva.models.LoginModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.PackStatus
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import ar.com.midarix.attv.android.myminerva.models.config.RemoteConfigModel
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.midarix.attv.android.myminerva.models.purchase.Pack
import ar.com.midarix.attv.android.myminerva.models.urls.FlowURL
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.landing.PackLandingFragmentArgs
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition.TransitionFragmentArgs
import ar.com.midarix.attv.android.myminerva.navigation.Navigation
import ar.com.midarix.attv.android.myminerva.view.ui.ProfilesActivity
import ar.com.midarix.attv.android.myminerva.view.ui.fixture.capitalizeFirstLetter
import ar.com.midarix.attv.android.myminerva.viewmodel.SelectedProfileViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.SelectedProfileViewModel.NoSelectedProfileNavEvent
import ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.domain.model.ContentPurchaseErrorModel
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URI
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.koin.mp.KoinPlatformTools

/**
 * Keeps no mutable state of its own. Every helper works from its parameters or from Store,
 * ConfigManager and the application context, read at the moment of the call.
 */
object Utils {

    /**
     * These paths are matched with contains() against the request URL path in
     * buildLogglyInterceptor, not compared for equality. ENDPOINT_IN_APP has no leading slash, so
     * it matches wherever that text appears in the path.
     */
    private const val ENDPOINT_IN_APP = "auth/v2/in-app"
    private const val ENDPOINT_USERDATA = "/auth/v2/userdata"
    private const val ENDPOINT_LOW_DIGITAL = "/low-digital"
    private const val CONCURRENCY_API = "/concurrency"

    /**
     * Shares the "flowIdSelected" Store key with getAccountNumber. Any non-empty stored value
     * counts as a selected second account.
     */
    fun userHasTwoFlowId(): Boolean = Store.getString("flowIdSelected", "") != ""

    /**
     * Returns the text after the first dash and before any second one, so "111-222" gives "222". A
     * stored value with no dash, including the empty default, makes index 1 throw
     * IndexOutOfBoundsException, so call this only once userHasTwoFlowId() is true.
     */
    fun getAccountNumber(): String = Store.getString("flowIdSelected", "").split("-")[1]

    /**
     * Serializes through serializeToJson, so HTML characters stay unescaped in the body, and tags
     * the body with the application/json media type for OkHttp.
     */
    fun <T> toRequestBody(t: T): RequestBody =
        serializeToJson(t).toRequestBody("application/json".toMediaTypeOrNull())

    @Deprecated("Remove json replaces when resourceId is Int and trailerId is String")
    fun ContentModelLegacy.toContentModel(): ContentModel {
        // Round-trips the legacy object through JSON text. The replacements act on Gson's compact
        // output, so only a resourceId of exactly 0 and an empty trailerId are rewritten; every
        // other field is mapped by name.
        val gson = Gson()

        // Adapts the differing field types between the legacy and the current model
        val json = gson.toJson(this)
            .replace("\"resourceId\":0", "\"resourceId\":\"\"")
            .replace("\"trailerId\":\"\"", "\"trailerId\":0")

        return gson.fromJson(json, ContentModel::class.java)
    }

    /**
     * Rebuilds the URI with the five-argument java.net.URI constructor, which has no port or
     * user-info slot, so those parts are dropped. For example, scheme HTTPS, host a, port 8080,
     * path /p and query q=1 with new host b give scheme https, host b, path /p and query q=1, with
     * no port.
     */
    fun replaceHost(original: String, new: String): String {
        return try {
            val uri = URI(original)
            URI(
                uri.scheme.lowercase(Locale.ROOT).trim(),
                new.trim(),
                uri.path.trim(),
                uri.query,
                uri.fragment
            ).toString()
        } catch (e: Exception) {
            // Any failure falls back to returning the input unchanged. One example is a null
            // scheme or path on a relative or opaque URI, which fails at trim().
            original
        }
    }

    /**
     * Looks up a drawable in this package named avatar_prefix + avatarSuffix + happy_suffix. A
     * null or empty suffix, or a name with no matching drawable (getIdentifier returns 0), yields
     * 0, so callers must treat 0 as no avatar.
     */
    fun getSelectedProfileAvatarResId(context: Context, account: Account) =
            account.avatarSuffix?.let { avatarSuffix ->
                if (avatarSuffix.isNotEmpty())
                    context.run {
                        resources.getIdentifier(
                                getString(R.string.avatar_prefix) + avatarSuffix + getString(R.string.happy_suffix),
                                "drawable", packageName)
                    }
                else 0
            } ?: 0

    /**
     * Clears the back stack before starting the next screen, so the user cannot return to a screen
     * that needs a selected profile. A null event, or any other value, does nothing.
     */
    fun onNoSelectedProfileEvents(noSelectedProfileNavEvent: SelectedProfileViewModel.NoSelectedProfileNavEvent?, activity: AppCompatActivity) {
        when (noSelectedProfileNavEvent) {
            NoSelectedProfileNavEvent.GO_TO_LOGIN -> {
                removeActivitiesFromStack(activity)
                activity.startActivity(Navigation.getLoginIntentForExpiredSession(activity))
            }

            NoSelectedProfileNavEvent.GO_TO_PROFILES -> {
                // CLEAR_TOP brings an existing ProfilesActivity in the task to the top and
                // finishes the activities above it, instead of starting a second copy.
                val intent = Intent(activity, ProfilesActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                removeActivitiesFromStack(activity)
                activity.startActivity(intent)
            }

            else -> Unit
        }
    }

    /**
     * Adds a full-screen overlay on top of the activity content and returns it. The caller must
     * keep the returned ViewGroup and pass it to closeProgress, which removes that exact instance.
     * Because the overlay is clickable and focusable, it stops touches from reaching the views
     * beneath it.
     */
    fun showProgress(activity: Activity): ViewGroup {
        val progressWrapper = LinearLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(activity.getColor(R.color.backgroundSpinner))
            gravity = Gravity.CENTER
            isClickable = true
            isFocusable = true
        }

        // The R.bool.useGifAsLoader resource chooses a looping Lottie spinner over a plain
        // indeterminate ProgressBar. When the activity is already finishing, the Lottie view is
        // skipped, but the overlay is still added, empty.
        if (activity.resources.getBoolean(R.bool.useGifAsLoader)) {
            getAnimationProgressView(activity).let { progressView ->
                if (!activity.isFinishing) {
                    animateProgressView(progressView, R.raw.spinner)
                    progressWrapper.addView(progressView)
                }
            }
        }
        else {
            val progressBar = ProgressBar(activity).apply { isIndeterminate = true }
            progressWrapper.addView(progressBar)
        }

        // android.R.id.content is the FrameLayout that holds the activity's layout, so a view
        // added to it last is drawn above everything else.
        val contentView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        contentView.addView(progressWrapper)

        return progressWrapper
    }

    /**
     * Makes the animation a square one third of the screen's shorter side, via
     * divideScreenTo(activity, 3). On a 1080 by 1920 screen that is 360 by 360 pixels.
     */
    private fun getAnimationProgressView(activity: Activity): LottieAnimationView {
        val side = divideScreenTo(activity, 3)

        return LottieAnimationView(activity).apply {
            alpha = 1f
            layoutParams = ViewGroup.LayoutParams(side, side)
        }
    }

    /**
     * Parses "yyyy/MM/dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds. Unparseable text returns 0, so a result of 0 cannot be told apart from a
     * failed parse.
     */
    fun stringToTimeStamp(dateString: String): Long {
        return try {
            SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(dateString)?.time ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * A repeatCount of -1 makes Lottie loop forever, so the animation only stops when it is
     * cancelled or the view is removed.
     */
    fun animateProgressView(progressView: LottieAnimationView, progressResource: Int) {
        progressView.setAnimation(progressResource)
        progressView.repeatCount = -1
        progressView.playAnimation()
    }

    /**
     * Builds an EmptyStateView configuration with the device-error image, title, message and an
     * accept CTA, then shows it through showEmptyStateScreen. With no positiveUnit the accept
     * button just removes the screen; onBack runs when the back key is released.
     */
    fun showDeviceErrorScreen(
        activity: Activity,
        positiveUnit: (() -> Unit)? = null,
        onBack: (() -> Unit)? = null
    ): ViewGroup {
        val deviceErrorIcon = AppCompatResources.getDrawable(activity, R.drawable.flow_ilustracion_falla_get_offer_1)
        val title = EmptyStateView.EmptyStateTitle(
            activity.getString(R.string.device_error_title),
            14f,
            16
        )
        val message = EmptyStateView.EmptyStateMessage(
            activity.getString(R.string.device_error_message),
            14f,
            8
        )
        val cta = EmptyStateView.EmptyStateCta(
            positiveUnit,
            activity.getString(R.string.accept),
            68
        )

        val params = EmptyStateView.EmptyStateViewParams(
            image = deviceErrorIcon,
            title = title,
            message = message,
            cta = cta,
            onBack = onBack
        )

        return showEmptyStateScreen(activity, params)
    }

    /**
     * Overlays a full-screen black container holding an EmptyStateView and returns that container,
     * which must later be passed to closeEmptyState. The container gets the id R.id.empty_state so
     * other code can find it, and it takes focus so its key listener receives back presses.
     */
    fun showEmptyStateScreen(activity: Activity, params: EmptyStateView.EmptyStateViewParams): ViewGroup {
        val emptyStateView = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.setMargins(0, 0, 0, 0)
            setLayoutParams(layoutParams)
            setBackgroundColor(ContextCompat.getColor(activity, R.color.black))
            isClickable = true
            isFocusable = true
            id = R.id.empty_state
            isFocusableInTouchMode = true
            requestFocus()
            // Only the release of the back key is consumed and forwarded to onBack; the press
            // event and every other key pass through. Back is consumed even when onBack is null,
            // so in that case the screen stays up.
            setOnKeyListener { _, keyCode, event ->
                var consumed = false
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    params.onBack?.invoke()
                    consumed = true
                }
                consumed
            }
        }

        // Without a CTA action the button just removes the empty state
        val onCtaClick: () -> Unit = params.cta?.positiveUnit ?: {
            activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                .removeView(emptyStateView)
        }

        val emptyState = EmptyStateView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setParams(params, onCtaClick)
        }

        emptyStateView.addView(emptyState)

        activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
            .addView(emptyStateView)

        // Focus is requested again once the view is attached to the window, which is what lets its
        // key listener receive the back key.
        emptyStateView.isFocusableInTouchMode = true
        emptyStateView.requestFocus()
        return emptyStateView
    }

    /**
     * Shows SelectCustomerFlowIdView on a full-screen black container that starts one screen
     * height below its place and slides up over 500 ms. The container itself is passed to
     * setParams together with the id list and clickFlowId, which receives the chosen id.
     */
    fun showSelectCustomerFlowIdView(activity: Activity, listFlowId: List<String>, clickFlowId: (String)->Unit): ViewGroup {
        val selectCustomerContainer = LinearLayout(activity).apply {
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.setMargins(0, 0, 0, 0)
            setLayoutParams(layoutParams)
            setBackgroundColor(ContextCompat.getColor(activity, R.color.black))
            isClickable = true
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            translationY = resources.displayMetrics.heightPixels.toFloat()
        }

        SelectCustomerFlowIdView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setParams(listFlowId, clickFlowId, selectCustomerContainer)
        }.also {
            selectCustomerContainer.addView(it)
        }

        // Swallows the back-key release so the picker cannot be dismissed with back; other keys
        // pass through.
        selectCustomerContainer.setOnKeyListener { _, keyCode, event ->
            var consumed = false
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                consumed = true
            }
            consumed
        }

        activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                .addView(selectCustomerContainer)

        // setListener(null) clears any listener left on this view's animator by an earlier
        // animation.
        selectCustomerContainer.animate()
                .translationY(0f)
                .setDuration(500)
                .setListener(null)

        return selectCustomerContainer
    }

    /**
     * Builds a full-screen overlay, adds it to the activity content and returns it for
     * closeProgress. With the Lottie loader it shows imgResource as a looping animation when
     * isAnimated is true, or as a still drawable otherwise, followed by an optional message and an
     * optional button. Without that loader only an indeterminate ProgressBar is shown, and the
     * text and button arguments are ignored.
     */
    fun showCustomProgress(activity: Activity, isAnimated: Boolean = false,isCancellable: Boolean = false,
                           imgResource: Int = R.drawable.ic_error, txtResource: String? = null, txtFontSize: Float = 16f, isButtonEnabled: Boolean = true, btnTextResource: Int = R.string.accept, btnFontSize: Float = 16f, btnClickListener: (() -> Unit)? = null, onProgressClosedFromInside: (()->Unit)? = null): ViewGroup = LinearLayout(activity).apply progressContainer@{
        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(ContextCompat.getColor(activity, R.color.backgroundSpinner))
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        if (activity.resources.getBoolean(R.bool.useGifAsLoader)) {
            if (!activity.isFinishing) {
                getAnimationProgressView(activity).apply {
                    if (isAnimated) {
                        animateProgressView(this, imgResource)
                    } else {
                        setImageDrawable(ContextCompat.getDrawable(activity, imgResource))
                    }
                }.also {
                    addView(it)
                }

                txtResource?.let {
                    TextView(activity).apply {
                        text = it
                        textSize = txtFontSize
                        gravity = Gravity.CENTER
                        setTextColor(ContextCompat.getColor(activity, R.color.white))
                        // These margins are raw pixels. The button's margins below are scaled by
                        // density: 16 dp at density 2 gives 32 px.
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            setMargins(56, 72, 56, 0)
                        }
                    }.also {
                        addView(it)
                    }
                }

                if (isButtonEnabled) {
                    Button(activity).apply {
                        text = activity.getString(btnTextResource)
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            setMargins(
                                (16 * activity.resources.displayMetrics.density).toInt(),
                                (24 * activity.resources.displayMetrics.density).toInt(),
                                (16 * activity.resources.displayMetrics.density).toInt(),
                                0
                            )
                        }
                        setOnClickListener {
                            // Closes the progress only when no custom click action is given
                            if (btnClickListener?.invoke() == null) {
                                // this@progressContainer names the outer overlay; a plain this
                                // here would be the Button.
                                closeProgress(activity, this@progressContainer)
                                onProgressClosedFromInside?.invoke()
                            }
                        }
                        textSize = btnFontSize
                        isEnabled = true
                        setBackgroundColor(activity.getColor(R.color.button_primary_with_status))
                        background = ContextCompat.getDrawable(activity, R.drawable.button_flow_item)
                        setTextColor(ContextCompat.getColor(activity, R.color.black))
                    }.also {
                        addView(it)
                    }
                }
            }
        } else {
            val progressBar = ProgressBar(activity).apply { isIndeterminate = true }
            addView(progressBar)
        }

        // With isCancellable, a tap anywhere on the overlay removes it and reports
        // onProgressClosedFromInside, the same callback the default button path uses.
        if (isCancellable) {
            setOnClickListener {
                closeProgress(activity, this)
                onProgressClosedFromInside?.invoke()
            }
        }

        val contentView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        contentView.addView(this)
    }

    /**
     * Posts the removal to the UI thread, so this can be called from a background thread. Removing
     * a view that is no longer a child does nothing.
     */
    fun closeProgress(activity: Activity, progressContainer: ViewGroup) {
        activity.runOnUiThread {
            val contentView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
            contentView.removeView(progressContainer)
        }
    }

    /**
     * Unlike closeProgress, this removes the view directly, so it must run on the main thread.
     */
    fun closeEmptyState(activity: Activity, emptyState: ViewGroup) {
        val contentView =
            activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        contentView.removeView(emptyState)
    }

    /**
     * Splits a count of seconds into days, hours and minutes. Each part is shown only when
     * non-zero and is followed by a space: 3725 becomes "1 h 2 min " and 90061 becomes "1 d 1 h 1
     * min ".
     */
    fun compoundDuration(seconds: Int): String {

        if (seconds < 0)
            return ""
        if (seconds == 0)
            return "0 sec"
        val secondsPerWeek = 86400 * 7

        val secondsOfWeek = seconds % secondsPerWeek

        val days = secondsOfWeek / 86400
        val secondsOfDay = secondsOfWeek % 86400
        val hours = secondsOfDay / 3600
        val minutes = secondsOfDay % 3600 / 60

        var ret = ""

        if (days > 0)
            ret += "$days d "

        if (hours > 0)
            ret += "$hours h "

        if (minutes > 0)
            ret += "$minutes min "

        return ret
    }

    /**
     * Returns the whole hours until the event together with a label, or (-1, "") when the time is
     * now or already past. Under 24 hours ahead, the label comes from TimeFormat's convertedTime,
     * or is "0" when its hour conversion is not positive. At 24 hours or more ahead, the label is
     * the day as dd/MM.
     */
    fun getFormattedTime(time: Long): Pair<Int, String> {
        val eventDateCalendar = Calendar.getInstance()
        eventDateCalendar.time = Date(time)
        val currentDate = Date()
        val timeInMillis = currentDate.time
        var hoursUntilEvent = 0
        var label = ""
        if (eventDateCalendar.timeInMillis > timeInMillis) {
            // The divisions truncate, so a partial hour is dropped and an event just under a day
            // away still takes the TimeFormat branch.
            val hours = (time - timeInMillis) / Constants.MS_IN_A_SEC / 60 / 60
            hoursUntilEvent = hours.toInt()
            label = if (hours < 24)
                getTimeFormat(TimeFormat.InputType.TIMESTAMP, time).let { timeFormat ->
                    if (timeFormat.toHours().convertedTime > 0) "${timeFormat.convertedTime}" else "0"
                }
            else
                getFormattedDay(time)
            return Pair(hoursUntilEvent, label)
        }
        return Pair(-1, "")
    }

    /**
     * Formats in the device's default time zone and locale. A new SimpleDateFormat per call avoids
     * sharing that class, which is not thread-safe.
     */
    fun getFormattedDayWithYear(time: Long): String {
        val formatDate = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        return formatDate.format(Date(time))
    }

    /**
     * Joins the dd/MM part with one of two texts. If the start falls between the start of
     * yesterday and the end of today, it uses a relative label from DateUtils; otherwise it uses
     * the first three letters of the capitalized day name. It relies on "dd/MM E" containing one
     * space, so first() and last() pick the date and the day name.
     */
    fun getFormattedDayForStartTime(startTime: Long): String {
        val formattedDate = this.getFormattedDayWithDayName(startTime).split(" ")
        return formattedDate.first() + " | " +  if (!shouldShowDayName(startTime)){
            capitalizeFirstLetter(formattedDate.last()).take(3)
        } else {
            DateUtils.getRelativeTimeSpanString(startTime,System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS,DateUtils.FORMAT_ABBREV_ALL)
        }
    }

    // True from the start of yesterday until the end of today
    private fun shouldShowDayName(startTime: Long): Boolean {
        val current = Date().time
        return startTime >= getStartOfDay(Date(current.millisOneDayBefore())).time
                && startTime < getEndOfDay(Date()).time
    }

    /**
     * Sets the clock fields to midnight in the default time zone and keeps the calendar date.
     */
    private fun getStartOfDay(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time
    }

    /**
     * Returns 23:59:59.999 of the same day. shouldShowDayName compares against it with <, so only
     * that final millisecond falls outside.
     */
    private fun getEndOfDay(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
        return calendar.time
    }

    fun getFormattedDay(time: Long): String {
        val formatDate = SimpleDateFormat("dd/MM", Locale.getDefault())
        return formatDate.format(Date(time))
    }

    /**
     * E is the abbreviated day name in the default locale, which getFormattedDayForStartTime reads
     * after the space.
     */
    private fun getFormattedDayWithDayName(time: Long): String {
        val formatDate = SimpleDateFormat("dd/MM E", Locale.getDefault())
        return formatDate.format(Date(time))
    }

    fun getTimeFormat(inputType: TimeFormat.InputType, timestamp: Long): TimeFormat =
            TimeFormat(inputType, timestamp)

    fun getDateTimeFormat(time: Long): String {
        val formatDate = SimpleDateFormat("HH:mm", Locale.getDefault())
        return formatDate.format(Date(time))
    }

    /**
     * Opens the url with ACTION_VIEW in whichever app handles it. If no app can handle it, the
     * call only logs and the user sees nothing.
     */
    fun runWithBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e(getClassName(this::class.java), "No Intent available to handle action")
        }
    }

    /**
     * Divides densityDpi by the 160 dpi baseline and rounds to a whole number: 30 px at 480 dpi
     * gives 10 dp. It reads the application context through FlowApp, so that must already be set
     * up.
     */
    fun convertPixelsToDp(px: Float): Float {
        return Math.round(px / (FlowApp.applicationContext().resources.displayMetrics.densityDpi / 160f)).toFloat()
    }

    fun convertDpToPixel(dp: Float): Float {
        return Math.round(dp * (FlowApp.applicationContext().resources.displayMetrics.densityDpi / 160f)).toFloat()
    }

    @Deprecated("This method does not work as it should. Use pxFromDp instead",
            ReplaceWith("Utils.pxFromDp()"))
    fun convertDpToPx(dp: Int): Int {
        return Math.round(dp * (FlowApp.applicationContext().resources.displayMetrics.xdpi / 160))
    }

    fun convertPxToDp(px: Int): Int {
        return Math.round(px / (FlowApp.applicationContext().resources.displayMetrics.xdpi / 160))
    }

    fun dpFromPx(px: Float): Float {
        return px / FlowApp.applicationContext().resources.displayMetrics.density
    }

    /**
     * Plain multiplication by displayMetrics.density, with no rounding: pxFromDp(16f) on a
     * density-2.75 screen gives 44.0.
     */
    fun pxFromDp(dp: Float): Float {
        return dp * FlowApp.applicationContext().resources.displayMetrics.density
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED. The view only
     * supplies a window token, so any attached view in that window works.
     */
    fun hideKeyboard(view: View) {
        val inputMethodManager: InputMethodManager = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Uses the shorter screen side, so the result is the same in portrait and landscape. Integer
     * division truncates: 1080 split into 7 gives 154.
     */
    fun divideScreenTo(context: Context, columns: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        val realScreenSize = if (displayMetrics.widthPixels < displayMetrics.heightPixels)
            displayMetrics.widthPixels
        else
            displayMetrics.heightPixels
        return realScreenSize / columns
    }

    /**
     * disableHtmlEscaping keeps characters such as <, > and = literal instead of Gson's unicode
     * escapes. A new Gson instance is built on every call.
     */
    fun <T> serializeToJson(_class: T): String = GsonBuilder().disableHtmlEscaping().create().toJson(_class)

    /**
     * The reified type captured in an anonymous TypeToken keeps generic arguments, so
     * fromJsonString<List<Foo>>(json) yields a list of Foo rather than a list of generic maps.
     */
    inline fun <reified T> fromJsonString(jsonString: String, isList: Boolean = false): T =
            Gson().fromJson<T>(StringReader(jsonString), object : TypeToken<T>() {}.type)

    /**
     * Color.parseColor throws IllegalArgumentException for any entry it cannot parse. In radial
     * mode the center sits near the top-right corner (0.99 and 0.01 as fractions of the bounds)
     * with a fixed 750-pixel radius.
     */
    fun getBackgroundGradient(colors: List<String>, radial: Boolean): GradientDrawable {
        val intColors: List<Int> = colors.map { Color.parseColor(it) }
        return GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intColors.toIntArray()
        ).apply {
            if (radial) {
                gradientType = GradientDrawable.RADIAL_GRADIENT
                setGradientCenter(.99f, .01f)
                gradientRadius = 750f
            }
        }
    }

    /**
     * Builds a twelve-character value from ANDROID_ID. A shorter id is doubled 12 / length times
     * and then the last twelve characters are kept: a 5-character id doubles twice to 20, and an
     * 8-character id doubles once to 16. A null or empty id gives the fixed fallback below.
     */
    fun generateMac(context: Context): String {
        var androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (androidId != null && androidId.isNotEmpty()) {
            val length = androidId.length
            if (length < 12) {
                val left12Length = 12 / length
                for (j in 0 until left12Length) {
                    androidId += androidId
                }
            }
            if (androidId.length >= 12) {
                return androidId.substring(androidId.length - 12)
            }
        }
        return "000000000000"
    }

    /**
     * Takes the twelve characters that come before the id's last character and inserts a colon
     * after every second one. It then keeps the first 17 characters to drop the trailing colon, so
     * abcdef123456 becomes ab:cd:ef:12:34:56. The id must be at least 13 characters long or
     * substring throws, and a null id throws at !!.
     */
    fun getUUID(context: Context): String {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)!!
        return deviceId.substring(deviceId.length - 13, deviceId.length - 1).toCharArray()
            .foldIndexed(
                ""
            ) { index, acc, char ->
            val i = index + 1
            var deviceUUID = acc
            // The array always has exactly twelve elements, so this check always passes. i is
            // 1-based, so a colon follows each pair.
            if (index < 12) {
                deviceUUID += char
                if (i % 2 == 0)
                    deviceUUID += ":"
            }
            deviceUUID
        }.substring(0..16)
    }

    /**
     * Maps film and TV rating codes to local labels. Codes are matched exactly, so lower-case or
     * unknown values get the else label.
     */
    fun getMappedRating(rating: String): String {
        when (rating) {
            "G", "PG", "TVG", "TVY7", "TVY" -> return "ATP"
            "PG-13", "TVPG" -> return "+13"
            "R", "TV14" -> return "+16"
            "NC-17", "TVMA" -> return "+18"
            "X", "XX", "XXX", "AO" -> return "Adulto"
            else -> return "Sin clasificación"
        }
    }

    /**
     * Replaces accented Latin letters and a few symbols with one plain character each, so the
     * result keeps the input's length and indices: "Ñandú" becomes "Nandu". Characters without an
     * entry are copied unchanged. The map is rebuilt on every call.
     */
    fun parserSpecialCharacters(words: String): String {
        val specialSymbolMap: MutableMap<Char, Char> = mutableMapOf<Char, Char>().apply {
            this['À'] = 'A'
            this['Á'] = 'A'
            this['Â'] = 'A'
            this['Ã'] = 'A'
            this['Ä'] = 'A'
            this['È'] = 'E'
            this['É'] = 'E'
            this['Ê'] = 'E'
            this['Ë'] = 'E'
            this['Í'] = 'I'
            this['Ì'] = 'I'
            this['Î'] = 'I'
            this['Ï'] = 'I'
            this['Ù'] = 'U'
            this['Ú'] = 'U'
            this['Û'] = 'U'
            this['Ü'] = 'U'
            this['Ò'] = 'O'
            this['Ó'] = 'O'
            this['Ô'] = 'O'
            this['Õ'] = 'O'
            this['Ö'] = 'O'
            this['Ñ'] = 'N'
            this['Ç'] = 'C'
            this['ª'] = 'A'
            this['º'] = 'O'
            this['§'] = 'S'
            this['³'] = '3'
            this['²'] = '2'
            this['¹'] = '1'
            this['à'] = 'a'
            this['á'] = 'a'
            this['â'] = 'a'
            this['ã'] = 'a'
            this['ä'] = 'a'
            this['è'] = 'e'
            this['é'] = 'e'
            this['ê'] = 'e'
            this['ë'] = 'e'
            this['í'] = 'i'
            this['ì'] = 'i'
            this['î'] = 'i'
            this['ï'] = 'i'
            this['ù'] = 'u'
            this['ú'] = 'u'
            this['û'] = 'u'
            this['ü'] = 'u'
            this['ò'] = 'o'
            this['ó'] = 'o'
            this['ô'] = 'o'
            this['õ'] = 'o'
            this['ö'] = 'o'
            this['ñ'] = 'n'
            this['ç'] = 'c'
        }

        var newString: StringBuilder = StringBuilder(words)

        for (i in words.indices) {
            if (specialSymbolMap.containsKey(words[i])) {
                newString[i] = specialSymbolMap[(words)[i]]!!
            }
        }
        return newString.toString()
    }

    /**
     * Replaces the whole activity layout with activity_splash through
     * DataBindingUtil.setContentView and shows its country empty state. The close action ends the
     * task.
     */
    fun showInvalidCountryDialog(activity: Activity) {
        val binding: ActivitySplashBinding =
            DataBindingUtil.setContentView(activity, R.layout.activity_splash)
        binding.emptyStateCountry.setVisible(true)
        binding.emptyStateCountry.setMessage(activity.getString(R.string.empty_state_invalid_country))
        binding.emptyStateCountry.setupCallToAction(activity.getString(R.string.close)) {
            activity.finishAndRemoveTask()
        }
    }

    /**
     * Replaces the layout in the same way as showInvalidCountryDialog, then calls setTitle() with
     * no argument and shows errorCode. Its call to action also ends the task.
     */
    fun showCountryErrorDialog(activity: Activity, errorCode: String) {
        val binding: ActivitySplashBinding =
            DataBindingUtil.setContentView(activity, R.layout.activity_splash)
        binding.emptyStateCountry.setVisible(true)
        binding.emptyStateCountry.setMessage(activity.getString(R.string.empty_state_country_error))
        binding.emptyStateCountry.setTitle()
        binding.emptyStateCountry.setErrorCode(errorCode)
        binding.emptyStateCountry.setupCallToAction {
            activity.finishAndRemoveTask()
        }
    }

    /**
     * Casts to AppCompatActivity, so any other Activity type throws ClassCastException. The tag
     * lets the fragment manager find the dialog later.
     */
    fun showLoginDialog(activity: Activity) {
        LoginDialogFragment().show((activity as AppCompatActivity).supportFragmentManager, "LOGIN_DIALOG_FRAGMENT")
    }

    @Deprecated("Use NotificationAlertDialogFragment instead")
    fun showDialogPositive(
            activity: Activity,
            message: String,
            title: String = "",
            positiveUnit: () -> Unit = { },
            positiveUnitText: Int = R.string.accept
    ) {
        // Showing a dialog for a finishing activity can fail with a bad window token, so the call
        // returns silently instead.
        if (activity.isFinishing)
            return
        // positiveUnit runs from the dismiss listener, so it also runs when the dialog is closed
        // by back or by an outside touch, not only by the button.
        AlertDialog.Builder(activity)
                .setMessage(message)
                .setOnDismissListener { positiveUnit() }
                .setPositiveButton(activity.getString(positiveUnitText)) { dialog, _ ->
                    dialog.dismiss()
                }
                .also {
                    if (title.isNotEmpty()) {
                        it.setTitle(title)
                    }
                }
                .show()
    }

    /**
     * buttonHandled records whether a button closed the dialog. With it, the dismiss listener runs
     * negativeUnit only for other dismissals, such as back or an outside touch, and only when
     * dismissWithNegativeUnit is true. It also keeps a button's own action from running a second
     * time.
     */
    fun showDialog(
            activity: Activity,
            message: String,
            title: String = "",
            positiveButtonText: String = "Aceptar",
            positiveUnit: () -> Unit = { },
            negativeButtonText: String = "Cancelar",
            negativeUnit: () -> Unit = { },
            dismissWithNegativeUnit: Boolean = true,
            enableOutsideTouch: Boolean = true
    ) {
        if (activity.isFinishing)
            return
        var buttonHandled = false
        val dialog: AlertDialog.Builder = AlertDialog.Builder(activity)
                .setMessage(message)
                .setOnDismissListener { dialog: DialogInterface ->
                    if (dismissWithNegativeUnit && !buttonHandled) {
                        negativeUnit()
                    } else {
                        dialog.dismiss()
                    }
                }
                .setPositiveButton(positiveButtonText.uppercase(Locale.ROOT)) { dialog, _ ->
                    buttonHandled = true
                    positiveUnit()
                    dialog.dismiss()
                }
                .setNegativeButton(negativeButtonText.uppercase(Locale.ROOT)) { dialog, _ ->
                    buttonHandled = true
                    negativeUnit()
                    dialog.dismiss()
                }
        val alertDialog = dialog.create()
        // getButton only finds the buttons once the dialog has been created, and the show listener
        // runs after that point.
        alertDialog.setOnShowListener {
            val textColorResource = R.color.accent
            alertDialog
                    .getButton(DialogInterface.BUTTON_NEGATIVE)
                    ?.setTextColor(ContextCompat.getColor(alertDialog.context, textColorResource))
            alertDialog
                    .getButton(DialogInterface.BUTTON_POSITIVE)
                    ?.setTextColor(ContextCompat.getColor(alertDialog.context, textColorResource))
        }
        alertDialog.apply {
            if (title.isNotEmpty())
                setTitle(title)
            // When enableOutsideTouch is false, outside taps do not dismiss, so negativeUnit then
            // runs only from the button or from back.
            setCanceledOnTouchOutside(enableOutsideTouch)
            show()
        }
    }

    /**
     * With the default texts both buttons read the same, so only the positive button appears and
     * neutralUnit can never run. A distinct neutralButtonText adds a neutral button that runs
     * neutralUnit. The positive button only dismisses.
     */
    fun showDialog(
            activity: Activity,
            message: String,
            title: String = "",
            positiveButtonText: String = "ACEPTAR",
            neutralButtonText: String = "ACEPTAR",
            neutralUnit: () -> Unit = { }
    ) {
        if (activity.isFinishing)
            return
        AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveButtonText) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .also {
                    if (positiveButtonText != neutralButtonText)
                        it.setNeutralButton(neutralButtonText) { dialogInterface, _ ->
                            neutralUnit()
                            dialogInterface.dismiss()
                        }
                }
                .also {
                    if (title.isNotEmpty()) {
                        it.setTitle(title)
                    }
                }
                .show()
    }

    /**
     * Returns the URL of the first resource whose protocol is dash in any letter case. When none
     * matches it returns the literal "undefined", which callers must check for instead of an empty
     * string.
     */
    fun getDashUrlFromResources(resources: List<ContentModel.Resource>): String {
        for (resource: ContentModel.Resource in resources) {
            if (resource.protocol.lowercase(Locale.ROOT) == "dash") {
                return resource.url
            }
        }
        return "undefined"
    }

    /**
     * Picks the channel's CH_LOGO image through getBestImage and asks that image for a 200 by 200
     * URL.
     */
    fun getBestImageForChannel(channel: ContentChannel): String {
        val listImages = channel.images
        val channelImage = getBestImage(listImages, "CH_LOGO")
        return channelImage.getImageURL(200, 200)
    }

    /**
     * Returns the free space on primary external storage in whole MiB, truncated: 262144 available
     * blocks of 4096 bytes give 1024.
     */
    fun getStorageMBAvailable(): Long {
        val path: File = Environment.getExternalStorageDirectory()
        val stat = StatFs(path.path)
        val blockSize: Long = stat.blockSizeLong
        val availableBlocks: Long = stat.availableBlocksLong
        return blockSize * availableBlocks / (1024*1024)
    }

    /**
     * Returns the capacity of the same volume in whole MiB, from StatFs.totalBytes.
     */
    fun getTotalStorageMB(): Long {
        val path: File = Environment.getExternalStorageDirectory()
        val stat = StatFs(path.path)
        val totalBytes: Long = stat.totalBytes
        return totalBytes / (1024*1024)
    }

    /**
     * Returns the first 8 characters of md5() applied to the current time in milliseconds, so the
     * value changes every millisecond. buildXRequestID uses it as its last field.
     */
    fun trimMd5Now(): String = Date().time.toString().md5().substring(startIndex = 0, endIndex = 8)

    /**
     * Hashes the string form of the date one day ahead. Date.toString has second resolution, so
     * calls within the same second return the same 10 characters.
     */
    fun getRandomMd5(): String {
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, 1)

        return calendar.time.toString().md5().substring(startIndex = 0, endIndex = 10)
    }

    fun goToSettings(context: Context) {
        val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.packageName)
        )
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // NEW_TASK is needed when context is not an Activity, such as the application context.
        // Assigning flags replaces any other flags on the intent.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Shows the PIN dialog when the rating is restricted; otherwise it calls callback.onResume()
     * at once. Either way, callers put the guarded action in onResume.
     */
    fun checkParentalControl(activity: Activity, text: String, parentalControl: ParentalControl, ratingId: Int, callback: Callback) {
        if (isRestrictedByParentalControl(parentalControl, ratingId)) {
            showParentalDialog(activity, "", text, callbacks = callback)
        } else callback.onResume()
    }

    /**
     * Restricted only when a control is present and enabled, its movieRating is below ratingId,
     * and no temporal access is granted. For example, movieRating 3 with ratingId 4 is restricted,
     * but ratingId 3 is not.
     */
    fun isRestrictedByParentalControl(parentalControl: ParentalControl?, ratingId: Int): Boolean =
            parentalControl != null && parentalControl.parentalControlEnable && parentalControl.movieRating < ratingId
                    && !parentalControl.temporalAccess

    /**
     * Shows the same dialog as showParentalDialog, but first wraps callbacks, together with the
     * activity and title, in ShowParentalDialogWithChangeTemporalAccessOnResume.
     */
    fun showParentalDialogWithChangeTemporalAccessOnResume(
            activity: Activity, title: String, message: String, positiveButtonText: String = activity.getString(R.string.confirm_uppercase),
            negativeButtonText: String = activity.getString(R.string.cancel_uppercase), callbacks: Callback) {
        showParentalDialog(activity, title, message, positiveButtonText, negativeButtonText, ShowParentalDialogWithChangeTemporalAccessOnResume(callbacks, activity, title))
    }

    /**
     * Builds a PIN dialog from DialogPaternalControlBinding and compares the entry with the PIN of
     * the stored login model's last selected account. The dialog and its buttons sit in local vars
     * that the show listener fills in, so the text watcher and focus listener see null buttons
     * until then. The positive button gets a null listener from the builder and its real one after
     * show, which keeps the dialog open on a wrong PIN.
     */
    fun showParentalDialog(
            activity: Activity, title: String, message: String, positiveButtonText: String = activity.getString(R.string.confirm_uppercase),
            negativeButtonText: String = activity.getString(R.string.cancel_uppercase), callbacks: Callback) {
        val binding = DialogPaternalControlBinding.inflate(LayoutInflater.from(activity), null, true)
        var listener: AlertDialog? = null
        var posButton: Button? = null
        var negButton: Button? = null

        with(binding.txtPassword) {
            requestFocus()
            isFocusableInTouchMode = true
        }

        if (title.isNotEmpty()) {
            binding.titleTextView.text = title
            binding.titleTextView.setVisible(true)
        } else {
            // Without a title, the message gets its own padding: 24 dp on three sides and 12 dp at
            // the bottom, converted by scaleToDp.
            binding.messageTextView.setPadding(scaleToDp(24, activity), scaleToDp(24, activity), scaleToDp(24, activity), scaleToDp(12, activity))
        }

        val whiteColor = activity.resources.getColor(R.color.white, null)
        binding.messageTextView.setTextColor(whiteColor)
        binding.titleTextView.setTextColor(whiteColor)
        binding.messageTextView.text = message
        binding.txtPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // The confirm button stays enabled only while the field holds text.
            override fun afterTextChanged(s: Editable?) {
                posButton?.isEnabled = !s.isNullOrEmpty()
            }
        })

        // When focus leaves the field and the text differs from the stored PIN, the layout shows
        // invalid_pin, and that includes an empty field. Gaining focus, or a matching PIN, clears
        // the error.
        binding.txtPassword.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            val textFromStr: Boolean = binding.txtPassword.text.toString() == Store.storedLoginModelOrDefault.lastSelectedAccount.pin
            posButton?.let { posButton -> posButton.isEnabled = (binding.txtPassword.text?.length ?: 0) > 0 }
            if (binding.txtPassword.text.toString().isEmpty() || !textFromStr) {
                binding.txtPinLayout.isErrorEnabled = false
            }
            if (!hasFocus && !textFromStr) {
                binding.txtPinLayout.isErrorEnabled = true
                binding.txtPinLayout.error = activity.getString(R.string.invalid_pin)
            } else {
                binding.txtPinLayout.isErrorEnabled = false
            }
        }

        // setCancelable(false) blocks the default back and outside-touch cancellation, so back is
        // handled in the key listener instead. On release it reports onReject and dismisses, and
        // returning false lets the event continue.
        val builder = AlertDialog.Builder(activity)
                .setView(binding.root)
                .setCancelable(false)
                .setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        callbacks.onReject()
                        dialog.dismiss()
                    }
                    false
                }
                .setNegativeButton(negativeButtonText) { dialog: DialogInterface, _: Int ->
                    callbacks.onReject()
                    dialog.dismiss()
                }
                .setPositiveButton(positiveButtonText, null)

        // Creating and showing the dialog run on the UI thread. When called from another thread,
        // the work is posted and this method returns before the dialog exists.
        activity.runOnUiThread {
            val enabledTextColorResource = R.color.accent
            val disableTextColorResource = R.color.disabled

            listener = builder.create() as AlertDialog

            // clickCount lives in each dialog, so the attempt count restarts with every new
            // dialog. The lock stored under "process_id" outlasts the dialog within the same
            // process.
            var clickCount = 0

            (listener as AlertDialog).apply {
                setOnShowListener {
                    posButton = getButton(AlertDialog.BUTTON_POSITIVE)
                    negButton = getButton(AlertDialog.BUTTON_NEGATIVE)

                    posButton?.setTextColor(ContextCompat.getColor(activity.applicationContext, disableTextColorResource))
                    negButton?.setTextColor(ContextCompat.getColor(activity.applicationContext, enabledTextColorResource))

                    posButton?.setOnClickListener { view ->
                        if (binding.txtPassword.text.toString() != Store.storedLoginModelOrDefault.lastSelectedAccount.pin) {
                            // Each wrong entry clears the field, so the next attempt starts empty,
                            // and the text watcher disables the confirm button again.
                            clickCount++
                            binding.txtPinLayout.isErrorEnabled = true
                            binding.txtPinLayout.error = "El PIN es incorrecto."
                            binding.txtPassword.setText("")
                            // After three wrong attempts the dialog is locked for this process
                            if (clickCount > 2) Store.putInt("process_id", Process.myPid())
                        } else {
                            // A correct PIN dismisses the dialog, calls onResume and clears any
                            // stored lock, so the lock ends only on success or with a new process.
                            listener?.dismiss()
                            callbacks.onResume()
                            Store.remove("process_id")
                        }

                        // Runs after both branches. Once the stored pid equals this process's pid,
                        // the dialog shows the locked text, hides the confirm button and the PIN
                        // field, and relabels cancel as accept, so only rejecting remains. A pid
                        // stored by an earlier dialog in the same process locks this one on its
                        // first wrong confirm.
                        if (Store.getInt("process_id") == Process.myPid()) {
                            hideKeyboard(binding.root)
                            binding.titleTextView.setVisible(true)
                            binding.titleTextView.text = activity.getString(R.string.incorrect_pin_dialog_txt)
                            binding.messageTextView.setPadding(scaleToDp(24, activity), scaleToDp(8, activity), scaleToDp(28, activity), scaleToDp(12, activity))
                            binding.messageTextView.text = activity.getString(R.string.change_pin_dialog_txt)
                            setVisibilityToViews(false, view, binding.txtPinLayout)
                            negButton?.text = view.context.getString(R.string.accept)
                        }
                    }
                    // Syncs the confirm button with any text typed before the dialog appeared.
                    posButton?.let { posButton -> posButton.isEnabled = binding.txtPassword.text?.isNotEmpty() == true }
                }
                show()
            }.window?.apply { setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE) }
            binding.txtPassword.requestFocus()
            val inputMethodManager: InputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(binding.txtPassword.windowToken, 0)
        }
    }

    /**
     * Converts dp to pixels, rounded to the nearest whole pixel: 12 dp at density 2.625 gives 31.5
     * + 0.5, which is 32.
     */
    private fun scaleToDp(sizeInDp: Int, activity: Activity) = (sizeInDp * activity.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Tries the market scheme first. Any failure to start it, such as having no store app, falls
     * back to the web page for the same package, and that can also throw if no browser exists.
     */
    fun goToPlaystore(context: Context, packageName: String) {
        try {
            val marketUri = Uri.parse("market://details?id=$packageName")
            context.startActivity(Intent(Intent.ACTION_VIEW, marketUri))
        } catch (plStoreNotFoundException: Exception) {
            val marketUri = Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            context.startActivity(Intent(Intent.ACTION_VIEW, marketUri))
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launcher activity visible to
     * this app, which sends the user to the store page instead.
     */
    fun goToAppOrPlaystore(context: Context, packageName: String) {
        val installedApp = context.packageManager.getLaunchIntentForPackage(packageName)
        if (installedApp != null) {
            context.startActivity(installedApp)
        } else {
            goToPlaystore(context, packageName)
        }
    }

    /**
     * Adds a fresh x-request-id to every request that passes through. It is meant to be called
     * from an OkHttp Interceptor's intercept method with that method's chain.
     */
    @Throws(IOException::class)
    fun buildDefaultInterceptor(chain: Interceptor.Chain): Response {
        return chain.proceed(
                chain.request().newBuilder()
                        .addHeader("x-request-id", buildXRequestID())
                        .build()
        )
    }

    /**
     * Proceeds first, then uses the status code and URL path to decide whether to report the
     * failure; the response always goes back to the caller unchanged. On in-app paths, any code
     * other than 200 is reported, except 201 and 204 on low-digital paths, which are skipped;
     * other low-digital codes also send the request body. On other paths, 5xx is reported unless
     * the path is userdata, and 4xx on concurrency paths only while CONCURRENCY_LOG is on, with
     * the session token.
     */
    @Throws(IOException::class)
    fun buildLogglyInterceptor(module: String, chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val response: Response = chain.proceed(request)

        val httpResponseCode: Int = response.code
        // Only the path is kept, so query parameters never reach the log.
        val httpResponseUrl: String = request.url.toUrl().path

        if (httpResponseCode != 200) {
            if (httpResponseUrl.contains(ENDPOINT_IN_APP)) {

                if (httpResponseUrl.contains(ENDPOINT_LOW_DIGITAL)
                ) {
                    //Validation excluded for the 201 and 204 codes of the ENDPOINT_LOW_DIGITAL
                        if (httpResponseCode != HttpURLConnection.HTTP_CREATED) { //201
                            if (httpResponseCode != HttpURLConnection.HTTP_NO_CONTENT) { //204
                                logError(
                                    response,
                                    httpResponseUrl,
                                    module,
                                    logPrmToken = false,
                                    getRequestBodyToString(request)
                                )
                            }
                        }
                } else {
                    logError(response, httpResponseUrl, module)
                }
                // This early return keeps an in-app 5xx from being reported a second time by the
                // branch below.
                return response
            }
        }

        if (httpResponseCode in 500..599) {
            if (!httpResponseUrl.contains(ENDPOINT_USERDATA)) {
                logError(response, httpResponseUrl, module)
                return response
            }
        }

        if (httpResponseCode in 400..499) {
            if (ConfigManager.isFeatureFlagEnabled("CONCURRENCY_LOG")) {
                if (httpResponseUrl.contains(CONCURRENCY_API))
                    logError(response, httpResponseUrl, module, logPrmToken = true)
            }
        }
        return response
    }

    /**
     * Builds a REQUEST / FETCH_ERROR log model from the response code and message, the path, an
     * optional shortened session token and an optional request body. It then sends the model
     * through the send use case resolved from Koin's default context. Any exception, including a
     * missing Koin definition, is only written to Logcat, so the network call carries on
     * regardless.
     */
    private fun logError(
        response: Response,
        url: String,
        module: String,
        logPrmToken: Boolean = false,
        requestBody: String = ""
    ) {
        try {
            val logglyModelFull = LogglyModel(
                category = "REQUEST",
                type = "FETCH_ERROR",
                error = LogglyModel.Error(
                    code = response.code.toString(),
                    level = "HIGH",
                    type = "Code" + response.code + "-ERROR",
                    url = url,
                    name = response.message,
                    data = ErrorData(
                        prmToken = getPrmToken(logPrmToken)
                    ),
                    body = requestBody.ifBlank { "" }

                )
            )

            logglyModelFull.logContext = LogglyModel.LogContext(
                module = module,
                data = logglyModelFull.error
            )
            // The lazy delegate is local to this call, so Koin is queried once for each error
            // report.
            val sendLogglyUseCase: SendLogglyUseCase by lazy {
                KoinPlatformTools.defaultContext().get().get<SendLogglyUseCase>()
            }
            sendLogglyUseCase.sendLogglyModel(logglyModelFull)
        } catch (exc: Exception) {
            Log.e("Loggly $module", exc.message.toString())
        }
    }

    /**
     * Passes the session id through cutTokenTo10Characters only when asked; otherwise it returns
     * an empty string, which the concurrency case avoids by passing true.
     */
    private fun getPrmToken(logPrmToken: Boolean) = if (logPrmToken) Store.PRMSessionID.cutTokenTo10Characters() else ""

    /**
     * Detects the placeholder add-profile account by the suffix of its first image. An account
     * with no images is never treated as one.
     */
    fun isAddProfile(account: Account): Boolean {
        return (account.images.isNotEmpty() && account.images[0].suffix == "add_profile")
    }
    /**
     * Builds a pipe-separated id from fixed app fields, the selected customer id (or "0" when
     * blank), the stored device id and trimMd5Now(), so every request carries a different last
     * field.
     */
    fun buildXRequestID(): String {
        val customerId: String = Store.storedLoginModelOrDefault.lastSelectedAccount.customerId.let { id ->
            if (id.isBlank())
                "0"
            else id
        }
        return "Flow|Android|3.131.3|${customerId}|${Store.storedLoginModelOrDefault.deviceId}|${trimMd5Now()}"
    }

    fun showDialogPackUnavailableDeepLink(
        isDisneyGroup: Boolean,
        packModel: PackModel?,
        activity: Activity
    ) {
        // Both buttons and the dialog's default dismissal clear the intent, so this guard then
        // shows nothing on a later call.
        if (activity.intent != null && packModel != null && !packModel.isPackActive) {
            // Only inactive packs reach this point. Confirming opens the pack landing in
            // HomeActivity's navigation graph when the first flag is set, or FlowURL.midaRixURL in
            // a browser otherwise.
            val dialogMessage = activity.getString(
                R.string.deep_link_error_content_pack_unavailable_message,
                packModel.name
            )
            val dialogTitle =
                activity.getString(R.string.deep_link_error_content_pack_unavailable_title)
            val positiveButtonText =
                activity.getString(R.string.deep_link_error_content_pack_positive_btn_text)
            showDialog(
                activity,
                dialogMessage,
                dialogTitle,
                positiveButtonText,
                positiveUnit = {
                    if (isDisneyGroup) {
                        val args: Bundle = PackLandingFragmentArgs(packModel).toBundle()
                        navigateToDestination(activity, args, R.id.pack_landing_fragment)
                    } else {
                        runWithBrowser(activity, FlowURL.midaRixURL)
                    }
                    activity.intent = null
                },
                negativeUnit = {
                    activity.intent = null
                }
            )
        }
    }

    @Throws(IOException::class)
    private fun getRequestBodyToString(request: Request): String {
        // Copies the body into an okio Buffer and reads it back as UTF-8. A request with no body
        // gives "".
        val buffer = Buffer()
        val body: RequestBody = request.body ?: return ""
        body.writeTo(buffer)
        return buffer.readString(StandardCharsets.UTF_8) ?: ""
    }

    /**
     * Sets the strip title. With a view-more item, the title is medium weight, the arrow shows and
     * a tap runs titleViewCallback; without one, the title is regular weight and the arrow is
     * gone.
     */
    fun setupStripeTitleView(context: Context, titleView: TextView, title: String,
                             arrowMoreView: ImageView, hasViewMoreItem: Boolean,
                             titleViewCallback: View.OnClickListener) {
        titleView.text = title
        titleView.setTextColor(context.getColor(R.color.white))
        arrowMoreView.setImageDrawable(context.getDrawable(R.drawable.ic_keyboard_arrow_right_gray_24dp))
        val canNavigate = if (hasViewMoreItem) "sans-serif-medium" else "sans-serif"
        titleView.typeface = Typeface.create(canNavigate, Typeface.NORMAL)
        arrowMoreView.visibility = if (hasViewMoreItem.not()) View.GONE else View.VISIBLE
        if (hasViewMoreItem) titleView.setOnClickListener(titleViewCallback)
    }

    /**
     * Treats the receiver as pixels and divides by the system display density, truncating: 100.dp
     * at density 2.75 gives 36. Resources.getSystem() does not reflect app-level configuration.
     */
    val Int.dp: Int
        get() {
            val metrics = Resources.getSystem().displayMetrics
            return ((this / metrics.density).toInt())
        }

    /**
     * Treats the receiver as dp and multiplies by the system density, truncating: 10.px at density
     * 2.75 gives 27.
     */
    val Int.px: Int
        get() {
            val metrics = Resources.getSystem().displayMetrics
            return ((this * metrics.density).toInt())
        }

    fun getEasyLoginUrl() = if ("prod".contains("dev")) {
        "https://dev.auth-service.example/easylogin/v1/"
    } else if ("prod".contains("prepro")) {
        "https://uat.auth-service.example/easylogin/v1/"
    } else {
        "https://auth-service.example/easylogin/v1/"
    }

    /**
     * Plays the Lottie animation at 1.5 times normal speed and calls onAnimationEnd when it
     * finishes.
     */
    fun showAnimateLikeContent(image: LottieAnimationView, animation: Int, onAnimationEnd: () -> Unit) {
        image.setAnimation(animation)
        image.speed = 1.5f
        image.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onAnimationEnd()
            }
        })
        image.playAnimation()
    }
    /**
     * Chooses between the rent label with dip and the plain rent label, each with a PY variant.
     * For PY, gs_txt is the first format argument and the price the second; elsewhere the price is
     * the only argument, so the string resources must have matching placeholders.
     */
    fun showFormatCurrency(price: Int, context: Context, newDip: Boolean): String {
        val dip = if (newDip) {
            if ("PY" == Store.country) {
                R.string.dip_rent_not_currently_rented_py
            } else {
                R.string.dip_rent_not_currently_rented
            }
        } else {
            if ("PY" == Store.country) {
                R.string.rent_price_label_py
            } else {
                R.string.rent_price_label
            }
        }

        return if("PY" == Store.country) {
                context.getString(dip, context.getString(R.string.gs_txt), price)
            } else {
                context.getString(dip, price)
            }
    }

    /**
     * Crops to the smallest rectangle holding every pixel whose value is not exactly
     * Color.TRANSPARENT (0), so a pixel with zero alpha but other channels set still counts. It
     * reads pixels one by one with getPixel, so the cost grows with width times height. The bitmap
     * needs at least one such pixel; otherwise the computed size is below 1 and createBitmap
     * throws IllegalArgumentException.
     */
    fun resizeToVisibleContent(sourceBitmap: Bitmap): Bitmap {
        val width = sourceBitmap.width
        val height = sourceBitmap.height
        var minX = width
        var minY = height
        var maxX = 0
        var maxY = 0

        // escanea cada pixel
        for (x in 0 until width) {
            for (y in 0 until height) {
                val pixelColor = sourceBitmap.getPixel(x, y)
                if (pixelColor != Color.TRANSPARENT) {
                    if (x < minX) minX = x
                    if (x > maxX) maxX = x
                    if (y < minY) minY = y
                    if (y > maxY) maxY = y
                }
            }
        }

        val newWidth = maxX - minX + 1
        val newHeight = maxY - minY + 1

        val outputBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outputBitmap)

        // Rect right and bottom are exclusive, hence the +1 that keeps the last visible column and
        // row. Content from x 10 to 19 gives a width of 10.
        val sourceRect = Rect(minX, minY, maxX + 1, maxY + 1)
        val destRect = Rect(0, 0, newWidth, newHeight)

        val paint = Paint().apply {
            isAntiAlias = true
        }

        canvas.drawBitmap(sourceBitmap, sourceRect, destRect, paint)

        return outputBitmap
    }

    /**
     * Gives day and month without zero padding, in the default time zone. MONTH is zero-based,
     * hence the +1, so day 9 with month index 2 reads 9/3.
     */
    fun getDayMonthFromTimestamp(timestamp: Long): String {
        val calendar = Calendar.getInstance().apply {
            this.timeInMillis = timestamp
        }
        val day = calendar[Calendar.DAY_OF_MONTH]
        val month = calendar[Calendar.MONTH] + 1
        return "$day/$month"
    }
}

/**
 * Skips finishing activities. Because of the cast, only an AppCompatActivity may be passed.
 */
fun noNetworkDialog(activity: Activity) {
    if (!activity.isFinishing) {
        showNoInternetDialog(activity as AppCompatActivity)
    }
}

/**
 * Both buttons dismiss the dialog, and the negative one then opens Wi-Fi settings. The empty tag
 * means the fragment cannot be looked up by tag later.
 */
private fun showNoInternetDialog(activity: AppCompatActivity) {
    val noInternetDialog = NotificationAlertDialogFragment.newInstance(
        title = activity.getString(R.string.no_internet_dialog_title),
        description = activity.getString(R.string.no_internet_dialog_description),
        positiveButtonText = activity.getString(R.string.understood),
        negativeButtonText = activity.getString(R.string.no_internet_dialog_check_connection)
    )
    noInternetDialog.positiveActionCallback = {
        noInternetDialog.dismiss()
    }
    noInternetDialog.negativeActionCallback = {
        noInternetDialog.dismiss()
        openNetworkConfigPhone(activity)
    }
    noInternetDialog.show(activity.supportFragmentManager, "")
}

private fun openNetworkConfigPhone(activity: AppCompatActivity) {
    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
    // queryIntentActivities confirms that some screen can handle the intent before starting it, so
    // a device without one does nothing instead of throwing.
    if (activity.packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
        activity.startActivity(intent)
    }
}

fun getAppVersion() = "3.131.3_peach"

/**
 * Encodes to UTF-8 bytes and decodes them as UTF-8 again, so well-formed text comes back equal and
 * malformed surrogates become replacement characters.
 */
fun String.parseStringToUTF8(): String {
    return String(
        this.encodeToByteArray(),
        charset = Charset.forName("UTF-8")
    )
}

/**
 * Empty text, non-digits, surrounding spaces or values outside the Int range all give null. "+7"
 * gives 7, while " 7" and "3000000000" give null.
 */
fun String.parseToInt(): Int? {
    return try {
        if (length > 0) this.toInt() else null
    } catch (_: NumberFormatException) { null }
}

/**
 * Splits on commas and parses each piece, so "1,2,3" gives [1, 2, 3]. An empty string, a trailing
 * comma or a space around a number throws NumberFormatException.
 */
fun getListIntOf(filters: String) : List<Int>{
    return filters.split(",").map { it.toInt() }
}

/**
 * Starts the next activity, when one is given, before finishing. With a stored deep link, the
 * whole affinity finishes and the stored deepLinkUrl is cleared so it is not handled again;
 * otherwise only this activity finishes.
 */
fun startActivityAndExitCurrent(activity: Activity, intent: Intent?) {
    intent?.let {
        activity.startActivity(it)
    }
    if(Store.hasStoredDeepLinkUrl()){
        activity.finishAffinity()
        Store.remove("deepLinkUrl")
    } else {
        activity.finish()
    }
}

/**
 * Moves the view 40 pixels left or right over 800 ms, then repeats in reverse 10 times, giving 11
 * passes in all, with the last one moving outward.
 */
fun getArrowAnimation(isLeft: Boolean): Animation {
    val valueFrom = (if(isLeft) -40 else 40).toFloat()
    val anim = TranslateAnimation(0F, valueFrom, 0F, 0F)
    anim.duration = 800
    anim.interpolator = LinearInterpolator()
    //repeat in reverse
    anim.repeatMode = Animation.REVERSE
    anim.repeatCount = 10

    anim.setAnimationListener(object: Animation.AnimationListener{
        override fun onAnimationStart(animation: Animation) { }
        override fun onAnimationEnd(animation: Animation) {
            val revAnim = TranslateAnimation(
                valueFrom, 0f, 0f, 0f
            )
            revAnim.duration = 800
            revAnim.interpolator = LinearInterpolator()
            revAnim.setAnimationListener(this)
            revAnim.start()
        }
        override fun onAnimationRepeat(animation: Animation) { }
    })

    return anim
}

/**
 * Starts from the enabled packs in ConfigManager.config and pairs each with the first remote pack
 * config whose id appears inside its id, ignoring case. It then builds the model and marks it
 * active against the stored login packs. Packs with no id or no remote match are dropped, and the
 * result keeps config order; for example, a config id abc_plus matches a remote id abc.
 */
fun getPacksInformation(): List<PackModel> {
    val packs = mutableListOf<PackModel>()
    val configPacks = ConfigManager.config.packs?.filter { it.enabled == true }

    val packsFromLogin = Store.getStoredLoginModelOrDefault().packs
    configPacks?.forEach { pack ->
        val packId = pack.id
        if (packId!=null) {
            val packRemoteConfig = ConfigManager.packsConfig?.config?.firstOrNull {
                val remoteId = it.id
                remoteId != null && packId.contains(
                    remoteId,
                    true
                )
            }
            if (packRemoteConfig != null) {
                val packModel = getPackInformation(packRemoteConfig, pack)
                if (packModel != null) {
                    packModel.isPackActive = isPackActiveOnLogin(packsFromLogin, pack.idLogin.orEmpty(), pack.packContainer)
                    packs.add(packModel)
                }
            }
        }
    }
    return packs
}

fun showInterstitialDialog(
    notShowButtonKey: String = "",
    interstitialKey: String,
    interstitialSecondaryKey: String? = null,
    fragmentManager: FragmentManager,
    interstitialRcModel: RemoteConfigModel.Config.InterstitialLogicModel,
    listener: InterstitialDialog.InterstitialListener,
) {
    // Only interstitial_home_first_key is handled; any other key shows nothing.
    when(interstitialKey) {
        "interstitial_home_first_key" -> {
            BaseInterstitialView.showInterstitial(
                notShowButtonKey = notShowButtonKey,
                interstitialKey = interstitialKey,
                interstitialSecondaryKey = interstitialSecondaryKey,
                remoteConfigModel = interstitialRcModel,
                listener = listener,
                fragmentManager =  fragmentManager
            )
        }
    }
}

/**
 * Without a container, the pack is active when some login entry contains packId, and an empty
 * packId is never active. With a container, every item must appear inside some login entry: items
 * a and b with entries xa and yb give true, but with only xa they give false. Matching is by
 * substring, so pack1 is also found in pack10.
 */
private fun isPackActiveOnLogin(loginPackInformation: Array<String>, packId: String, packContainer: List<String>?): Boolean {
    return if (packContainer == null || packContainer.isEmpty()) {
        loginPackInformation.any { it.contains(packId) && packId.isNotEmpty() }
    } else {
        packContainer.all { packItem -> loginPackInformation.any { it.contains(packItem) } }
    }
}

/**
 * The first model whose id contains packId, ignoring case, decides the result; no match gives
 * false.
 */
fun hasPackOnLogin(packId: String, packModelList: List<PackModel>): Boolean{
    return packModelList.firstOrNull { it.id.contains(packId, true) }?.isPackActive ?: false
}

fun hasDisneyPackOnLogin(): Boolean{
    // Rebuilds every pack from configuration and login data on each call, and gives false when no
    // pack matches.
    val packModelList = getPacksInformation()
    return packModelList.firstOrNull { it.isDisney() }?.isPackActive ?: false
}

/**
 * Builds a deep-link PendingIntent to idDestination in HomeActivity's navigation graph and sends
 * it at once. Navigation therefore goes through an activity start rather than the caller's
 * NavController.
 */
fun navigateToDestination(activity: Activity, args: Bundle? = null, idDestination: Int) {
    val deepLinkBuilder = NavDeepLinkBuilder(activity)
        .setGraph(Router.getNavGraph())
        .setDestination(idDestination)
        .setComponentName(HomeActivity::class.java)

    args?.let {
        deepLinkBuilder.setArguments(args)
    }

    val pendingIntent = deepLinkBuilder.createPendingIntent()
    pendingIntent.send()
}

fun goToTransitionScreen(redirectUrl: String? = null, activity: Activity, isContent: Boolean = false, packModel: PackModel? = null) {
    val bundle = Bundle().apply {
        this.putString("DisneyTransition", "DisneyTransitionOrigin")
        this.putString("TransitionPackName", "disneyFromEmail")
        this.putBoolean("from_email", true)
        this.putString("redirectUrl", redirectUrl)
        this.putBoolean("isDisneyContent", isContent)
    }
    // The transition bundle is only sent when packModel is present, wrapped in
    // TransitionFragmentArgs. Without it the destination opens with no arguments, and redirectUrl
    // and isContent are lost.
    val args = if (packModel != null)
        TransitionFragmentArgs(packModel, bundle).toBundle()
    else {
        null
    }

    navigateToDestination(activity, args, R.id.ott_transition_fragment)
}

/**
 * Reads the media router's selected route. MediaRouter must be used from the main thread.
 */
fun isConnectedToChromeCast(): Boolean {
    return MediaRouter.getInstance(FlowApp.applicationContext()).selectedRoute.connectionState ==
            MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED
}

fun getDownloadContentType(downloadModel: DownloadModel): String {
    // A download with an empty seriesId yields vod; any other yields vod_series.
    return (if (downloadModel.serieData.seriesId.isEmpty()) "VOD" else "VOD_SERIES").lowercase(Locale.ROOT)
}

fun updateLoginAccounts(accounts: Array<Account>) {
    // Does nothing when no login model is stored; otherwise it replaces the model's accounts and
    // stores it back.
    val storedLoginModel: LoginModel = Store.getStoredLoginModelOrNull() ?: return
    storedLoginModel.accounts = accounts
    Store.storeLoginModel(storedLoginModel)
}

fun colorToStringWithNumberSign(context: Context, colorId: Int): String {
    // Integer.toHexString drops leading zeros, so opaque white gives #ffffffff but fully
    // transparent black gives #0.
    return "#${Integer.toHexString(ContextCompat.getColor(context, colorId))}"
}


fun getScreenHeight(activity: Activity): Int {
    val displayMetrics = activity.resources.displayMetrics
    return displayMetrics.heightPixels
}

/**
 * Merges two sources. Titles, order, descriptions, landings and colors come from the remote packs
 * config; name, URLs, images, legal texts and analytics come from the config pack, which may be
 * null and then leaves those fields empty or null. A null remote id returns null.
 */
fun getPackInformation(remotePack: RemotePacksConfigModel.Pack, remoteConfigPack: RemoteConfigModel.Config.Pack?): PackModel? {
    remotePack.id?.let { id ->
        return PackModel(
            id = id,
            name = remoteConfigPack?.name.orEmpty(),
            title = remotePack.title,
            titleStandard = remotePack.titleStandard.orEmpty(),
            titlePremium = remotePack.titlePremium.orEmpty(),
            upgradeCTA = remotePack.landings?.activeLanding?.upgradeCTA.orEmpty(),
            order = remotePack.order,
            description = remotePack.description.device.description,
            activeLandingDescription = remotePack.landings?.activeLanding?.infoPackActive?.infoPack?.info.orEmpty(),
            promoDescription = remotePack.description.device.promoText,
            imgUrl = remoteConfigPack?.imgUrl.orEmpty(),
            imgResource = remotePack.img ?: RemotePacksConfigModel.ImgResource.EMPTY,
            distributors = remoteConfigPack?.distributors,
            channelsId = remoteConfigPack?.channelIds,
            tvnProvider = remoteConfigPack?.tvnProvider,
            // Offers (and with them isPackOtt) come later, from the pack's offer.
            isPackOtt = false,
            screenTransitionAnalyticEvent = remoteConfigPack?.screenTransitionAnalyticEvent.orEmpty(),
            oldLanding = remoteConfigPack?.oldLanding,
            imgTransition = remoteConfigPack?.imgTransition,
            imgWaitingPostEmail = remoteConfigPack?.imgWaitingPostEmail,
            packStatus = PackStatus.EMPTY,
            url = remoteConfigPack?.packUrl.orEmpty(),
            packContainer = remoteConfigPack?.packContainer.orEmpty(),
            cancelSubscriptionUrl = remoteConfigPack?.cancelSubscriptionUrl,
            cancelTelephone = remoteConfigPack?.cancelTelephone,
            legalWithPromo = remoteConfigPack?.legalWithPromo,
            legalWithoutPromo = remoteConfigPack?.legalWithoutPromo,
            imgCancel = remoteConfigPack?.imgCancel,
            termsConditionUrl = remoteConfigPack?.termsConditionUrl,
            packAnalytics = remoteConfigPack?.analytics,
            color = remotePack.colors,
            activatedPackType = Pack.ActivatedPackType.MONTHLY,
            activeLandingLogoUrl = remotePack.landings?.activeLanding?.logoPack?.imageLogoUrl.orEmpty(),
            activeLandingBannerUrl = remotePack.landings?.activeLanding?.logoPack?.bannerImageUrl.orEmpty(),
            activeLandingUpgradeImageUrl = remotePack.landings?.activeLanding?.logoPack?.upgradeImageUrl.orEmpty(),
            packLandings = remotePack.landings,
            promoFooterLabel = remotePack.footerLabel?.footerLabelPack?.promoText,
            footerLabel = remotePack.footerLabel?.footerLabelPack?.text,
            promoInfo = remotePack.promoInfo,
            promoInfoCard = remotePack.promoInfoCard,
            cancelLanding = remoteConfigPack?.cancelLanding
        )
    }
    return null
}

/**
 * Builds from the config pack alone. Its order of Int.MAX_VALUE places such packs after any with a
 * real order when sorted ascending.
 */
fun getPackInformation(remotePack: RemoteConfigModel.Config.Pack): PackModel? {
    remotePack.id?.let { id ->
        return PackModel(
            id = id,
            name = remotePack.name.orEmpty(),
            title = remotePack.title.orEmpty(),
            order = Int.MAX_VALUE,
            description = remotePack.description.orEmpty(),
            imgUrl = remotePack.imgUrl.orEmpty(),
            imgResource = RemotePacksConfigModel.ImgResource.EMPTY,
            distributors = remotePack.distributors,
            channelsId = remotePack.channelIds,
            tvnProvider = remotePack.tvnProvider,
            // Offers (and with them isPackOtt) come later, from the pack's offer.
            isPackOtt = false,
            screenTransitionAnalyticEvent = remotePack.screenTransitionAnalyticEvent.orEmpty(),
            oldLanding = remotePack.oldLanding,
            imgTransition = remotePack.imgTransition,
            imgWaitingPostEmail = remotePack.imgWaitingPostEmail,
            packStatus = PackStatus.EMPTY,
            url = remotePack.packUrl.orEmpty(),
            packContainer = remotePack.packContainer.orEmpty(),
            cancelSubscriptionUrl = remotePack.cancelSubscriptionUrl,
            cancelTelephone = remotePack.cancelTelephone,
            legalWithPromo = remotePack.legalWithPromo,
            legalWithoutPromo = remotePack.legalWithoutPromo,
            imgCancel = remotePack.imgCancel,
            termsConditionUrl = remotePack.termsConditionUrl,
            packAnalytics = remotePack.analytics,
            activatedPackType = Pack.ActivatedPackType.MONTHLY,
            cancelLanding = remotePack.cancelLanding
        )
    }
    return null
}


/**
 * Parses "yyyy-MM-dd'T'HH:mm:ss" in the default time zone and reformats the result with pattern.
 * Text after the seconds is ignored, and input that does not match throws ParseException.
 */
fun String.toDateString(pattern: String): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        .parse(this)
        .let { input -> SimpleDateFormat(pattern).format(input) }

fun Fragment.navigateTo(navDirections: NavDirections) {
    findNavController().navigate(navDirections)
}

/**
 * Parses the error body once, then checks each message string resource together with its HTTP
 * code: 461 for the no_flex message and 460 for the no_flow message. A missing body gives false.
 */
fun isNoOfferError(response: NetResult.Error): Boolean {
    val errorResponse = parseError(response)
    val isNoFlexOfferError = errorResponse?.statusMessage == FlowApp.applicationContext().getString(R.string.no_flex_status_message) && response.code == 461
    val isNoFlowOfferError = errorResponse?.statusMessage == FlowApp.applicationContext().getString(R.string.no_flow_status_message) && response.code == 460
    return isNoFlexOfferError || isNoFlowOfferError
}

/**
 * Unlike isNoOfferError, this checks the statusCode inside the parsed body, 484, rather than the
 * HTTP code.
 */
fun isUserMigrating(response: NetResult.Error): Boolean {
    val errorResponse = parseError(response)
    val isIncompatibleMobileDevice = errorResponse?.statusMessage ==
            FlowApp.applicationContext().getString(R.string.degrated_for_migration_fan_client) && errorResponse.statusCode == 484
    return isIncompatibleMobileDevice
}

/**
 * Converts the error body with the app's Retrofit converter. No body gives null, and an
 * IOException gives an empty ErrorModel. Reading consumes the body, so parse it once and reuse the
 * result.
 */
fun parseError(response: NetResult.Error): ErrorModel? {
    val converter = APIWeb.getRetrofitInstance().responseBodyConverter<ErrorModel>(
        ErrorModel::class.java, arrayOfNulls<Annotation>(
            0
        )
    )
    return try {
        response.error.errorBody()?.let { converter.convert(it) }
    } catch (e: IOException) {
        ErrorModel()
    }
}

fun parseContentPurchaseError(response: NetResult.Error) : ContentPurchaseErrorModel? {
    val converter = APIWeb.getRetrofitInstance().responseBodyConverter<ContentPurchaseErrorModel>(
        ContentPurchaseErrorModel::class.java, arrayOfNulls<Annotation>(0))
    return try {
        response.error.errorBody()?.let { converter.convert(it) }
    } catch (e: Exception) {
        ContentPurchaseErrorModel()
    }
}

/**
 * Recognizes only the code 0001-1304 inside the throwable's message, ignoring case, and returns a
 * model carrying that code. Anything else, including a missing throwable, gives an empty model.
 */
fun parseContentPurchaseError(errorNetwork: ErrorNetwork) : ContentPurchaseErrorModel {
    try {
        if (errorNetwork.throwable?.message?.contains("0001-1304", true) == true) {
            return ContentPurchaseErrorModel(body = ContentPurchaseErrorModel.Body(
                minervaError = ContentPurchaseErrorModel.Body.MinervaError("0001-1304")))
        }
    } catch (_: Exception) { }
    return ContentPurchaseErrorModel()
}

/**
 * Returns the position of the view's top-left corner in screen pixels, which only makes sense once
 * the view is laid out and attached.
 */
fun getTopStartCoordinatesOfView(view: View): Coordinates {
    val locationOnScreen = IntArray(2)
    view.getLocationOnScreen(locationOnScreen)
    return Coordinates(locationOnScreen[0], locationOnScreen[1])
}

/**
 * On API 33 and above the typed getter returns null for a value of the wrong type. Below that, the
 * unchecked cast pushes any mismatch to the caller's first use. A missing key gives null in both
 * cases.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Serializable> getSerializable(intent: Intent, key: String, className: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        intent.getSerializableExtra(key, className)
    } else {
        @Suppress("DEPRECATION")
        intent.getSerializableExtra(key) as T
    }

/** The extra [key] the starting screen put in; it must be there (the SSO screens' key). */
@JvmName("requireSerializable")
fun <T : Serializable> Intent.getSerializable(key: String, className: Class<T>): T =
    getSerializable(this, key, className)!!

/**
 * On API 33 and above the typed getter is used. Below that, a value of another type gives null
 * through the safe cast.
 */
inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
    Build.VERSION.SDK_INT >= 33 -> this.getParcelable(key, T::class.java)
    else -> @Suppress("DEPRECATION") this.getParcelable<Parcelable>(key) as? T
}

/**
 * Marks the first occurrence of linkText in text. The index is taken from text but applied to
 * spannableString, so both must hold the same characters. When linkText is absent, the
 * SpannableString is returned untouched. The hosting TextView needs a movement method such as
 * LinkMovementMethod for the span to receive clicks.
 */
fun getTextWithClickableSpan(
    url: String,
    textColor: Int? = null,
    activity: Activity,
    text: String,
    spannableString: SpannableString,
    linkText: String,
    onClickRegister: (() -> Unit)? = null
): SpannableString {
    val clickableText = linkText
    val startIndex = text.indexOf(clickableText)

    if (startIndex != -1) {
        val endIndex = startIndex + clickableText.length

        // Apply ClickableSpan
        spannableString.setSpan(object : ClickableSpan() {
            // Runs onClickRegister before opening url with ACTION_VIEW. If no app can handle it,
            // startActivity throws ActivityNotFoundException.
            override fun onClick(widget: View) {
                onClickRegister?.invoke()

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                textColor?.let { ds.color = it }
            }
        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // Return the SpannableString with the clickable text
    return spannableString
}

/**
 * Rebuilds the query without paramToRemove. For a name repeated in the query, only its first value
 * is kept and values are re-encoded: a=1&b=2&a=3 with b removed gives a=1.
 */
fun removeQueryParam(url: String, paramToRemove: String): String {
    val uri = Uri.parse(url)
    val builder = uri.buildUpon().clearQuery()

    for (name in uri.queryParameterNames) {
        if (name != paramToRemove) {
            builder.appendQueryParameter(name, uri.getQueryParameter(name))
        }
    }

    return builder.build().toString()
}

/**
 * Compares exactly, and case-sensitively, with the stored country code.
 */
fun isCountryAR() = Store.getCountry() == "AR"

fun isCountryUY() = Store.getCountry() == "UY"

fun isCountryPY() = Store.getCountry() == "PY"

/**
 * Reads the body as UTF-8 text. On failure it returns the exception message instead, so the result
 * is not always body text.
 */
fun getRequestBodyAsString(requestBody: RequestBody): String {
    return try {
        val buffer = Buffer()
        requestBody.writeTo(buffer)
        buffer.readString(StandardCharsets.UTF_8)
    } catch (e: Exception) {
        e.printStackTrace()
        e.message.toString()
    }
}

fun isFlow(): Boolean = true

/** This build is the flow flavour, not the set-top box's (Constants.DIBOX_FLAVOR). */
fun isDibox(): Boolean = !isFlow()

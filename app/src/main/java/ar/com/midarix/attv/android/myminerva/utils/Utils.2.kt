package ar.com.midarix.attv.android.myminerva.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.mediarouter.media.MediaRouter
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.api.APIWeb
import ar.com.midarix.attv.android.myminerva.dip.model.Coordinates
import ar.com.midarix.attv.android.myminerva.home.HomeActivity
import ar.com.midarix.attv.android.myminerva.interstitial.BaseInterstitialView
import ar.com.midarix.attv.android.myminerva.interstitial.InterstitialDialog
import ar.com.midarix.attv.android.myminerva.models.Account
import ar.com.midarix.attv.android.myminerva.models.DownloadModel
import ar.com.midarix.attv.android.myminerva.models.ErrorModel
import ar.com.midarix.attv.android.myminerva.models.LoginModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.PackStatus
import ar.com.midarix.attv.android.myminerva.models.config.RemoteConfigModel
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel
import ar.com.midarix.attv.android.myminerva.models.purchase.Pack
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition.TransitionFragmentArgs
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.domain.model.ContentPurchaseErrorModel
import java.io.IOException
import java.io.Serializable
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.RequestBody
import okio.Buffer

/**
 * The caller must pass an AppCompatActivity because the dialog needs supportFragmentManager. A
 * finishing activity gets no dialog.
 */
fun noNetworkDialog(activity: Activity) {
    if (!activity.isFinishing) {
        showNoInternetDialog(activity as AppCompatActivity)
    }
}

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
    // The settings screen is opened only when some activity resolves the intent, so devices
    // without one do nothing instead of throwing.
    if (activity.packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
        activity.startActivity(intent)
    }
}

fun getAppVersion() = "3.131.3_peach"

/**
 * The text is encoded to UTF-8 and decoded back, so well-formed text comes out equal to the input.
 */
fun String.parseStringToUTF8(): String {
    return String(
        this.encodeToByteArray(),
        charset = Charset.forName("UTF-8")
    )
}

/**
 * Returns null for an empty string, for non-numeric text and for values outside the Int range. For
 * example, "42" gives 42 and "4a" gives null.
 */
fun String.parseToInt(): Int? {
    return try {
        if (length > 0) this.toInt() else null
    } catch (_: NumberFormatException) { null }
}

/**
 * Each comma-separated piece must be an integer: "1,2,3" gives [1, 2, 3]. An empty string or a
 * non-numeric piece throws NumberFormatException.
 */
fun getListIntOf(filters: String) : List<Int>{
    val ratingList = filters.split(",").map { it.toInt() }
    return ratingList
}

/**
 * A null intent only closes the current screen. When a deep link URL is stored, the whole task is
 * finished and the URL is cleared, so it takes effect once.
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
 * With REVERSE, repeatCount 10 gives 11 passes of 800 ms, which is 8.8 s. The final pass runs
 * forward, from 0 to valueFrom.
 */
fun getArrowAnimation(isLeft: Boolean): Animation {
    // A negative offset moves the view 40 px to the left, and a positive one moves it 40 px to the
    // right.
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
 * Only enabled config packs with a non-null id and a matching remote entry are returned, in config
 * order. The match is case-insensitive and the config id only has to contain the remote id, so
 * "disney_plus" matches a remote "disney". The first match wins.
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
    // Only "interstitial_home_first_key" shows anything, and any other key is ignored.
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
 * With no packContainer, the pack is active if any login entry contains packId as a case-sensitive
 * substring, and an empty packId is never active. With a packContainer, every item must appear in
 * some login entry, though each item may match a different entry.
 */
private fun isPackActiveOnLogin(loginPackInformation: Array<String>, packId: String, packContainer: List<String>?): Boolean {
    return if (packContainer == null || packContainer.isEmpty()) {
        loginPackInformation.any { it.contains(packId) && packId.isNotEmpty() }
    } else {
        packContainer.all { packItem -> loginPackInformation.any { it.contains(packItem) } }
    }
}

/**
 * The match is a case-insensitive substring of the model id, and the first hit decides. With no
 * match the result is false.
 */
fun hasPackOnLogin(packId: String, packModelList: List<PackModel>): Boolean{
    return packModelList.firstOrNull { it.id.contains(packId, true) }?.isPackActive ?: false
}

/**
 * The pack list is rebuilt from config and login on every call.
 */
fun hasDisneyPackOnLogin(): Boolean{
    val packModelList = getPacksInformation()
    return packModelList.firstOrNull { it.isDisney }?.isPackActive ?: false
}

/**
 * The PendingIntent opens HomeActivity at idDestination with the back stack that
 * NavDeepLinkBuilder builds from the graph.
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

/**
 * The bundle reaches the destination only when packModel is non-null. Otherwise the screen opens
 * with no arguments.
 */
fun goToTransitionScreen(redirectUrl: String? = null, activity: Activity, isContent: Boolean = false, packModel: PackModel? = null) {
    val bundle = Bundle().apply {
        this.putString("DisneyTransition", "DisneyTransitionOrigin")
        this.putString("TransitionPackName", "disneyFromEmail")
        this.putBoolean("from_email", true)
        this.putString("redirectUrl", redirectUrl)
        this.putBoolean("isDisneyContent", isContent)
    }
    val args = if (packModel != null)
        TransitionFragmentArgs(packModel, bundle).toBundle()
    else {
        null
    }

    navigateToDestination(activity, args, R.id.ott_transition_fragment)
}

fun isConnectedToChromeCast(): Boolean {
    return MediaRouter.getInstance(FlowApp.applicationContext()).selectedRoute.connectionState ==
            MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED
}

/**
 * Locale.ROOT keeps the result at "vod" or "vod_series" on every device; under a Turkish default
 * locale, the "I" in "VOD_SERIES" would lowercase to a dotless i.
 */
fun getDownloadContentType(downloadModel: DownloadModel): String {
    return (if (downloadModel.serieData.seriesId.isEmpty()) "VOD" else "VOD_SERIES").lowercase(Locale.ROOT)
}

/**
 * Nothing is stored when no login model exists.
 */
fun updateLoginAccounts(accounts: Array<Account>) {
    val storedLoginModel: LoginModel = Store.getStoredLoginModelOrNull() ?: return
    storedLoginModel.accounts = accounts
    Store.storeLoginModel(storedLoginModel)
}

/**
 * Integer.toHexString drops leading zeros, so the length varies: opaque red 0xFFFF0000 gives
 * "#ffff0000", while fully transparent black 0x00000000 gives "#0".
 */
fun colorToStringWithNumberSign(context: Context, colorId: Int): String {
    return "#${Integer.toHexString(ContextCompat.getColor(context, colorId))}"
}


fun getScreenHeight(activity: Activity): Int {
    val displayMetrics = activity.resources.displayMetrics
    return displayMetrics.heightPixels
}

/**
 * Returns null when the remote pack has no id. Id, order and texts come from the remote packs
 * config, and the rest comes from the config pack.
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
            legalDescription = remotePack.landings?.activeLanding?.infoPackActive?.infoPack?.info.orEmpty(),
            promoText = remotePack.description.device.promoText,
            horizontalImgUrl = remoteConfigPack?.imgUrl.orEmpty(),
            img = remotePack.img ?: RemotePacksConfigModel.ImgResource.EMPTY,
            distributors = remoteConfigPack?.distributors,
            channelIds = remoteConfigPack?.channelIds,
            tvnProvider = remoteConfigPack?.tvnProvider,
            isDisneyGroup = remoteConfigPack?.isDisneyGroup ?: false,
            screenTransitionAnalyticEvent = remoteConfigPack?.screenTransitionAnalyticEvent.orEmpty(),
            oldLanding = remoteConfigPack?.oldLanding,
            imgTransition = remoteConfigPack?.imgTransition,
            imgWaitingPostEmail = remoteConfigPack?.imgWaitingPostEmail,
            packStatus = PackStatus.EMPTY,
            packUrl = remoteConfigPack?.packUrl.orEmpty(),
            packContainer = remoteConfigPack?.packContainer.orEmpty(),
            cancelSubscriptionUrl = remoteConfigPack?.cancelSubscriptionUrl,
            cancelTelephone = remoteConfigPack?.cancelTelephone,
            legalWithPromo = remoteConfigPack?.legalWithPromo,
            legalWithoutPromo = remoteConfigPack?.legalWithoutPromo,
            imgCancel = remoteConfigPack?.imgCancel,
            termsConditionUrl = remoteConfigPack?.termsConditionUrl,
            analytics = remoteConfigPack?.analytics,
            colors = remotePack.colors,
            activatedPackType = Pack.ActivatedPackType.MONTHLY,
            logoPackUrl = remotePack.landings?.activeLanding?.logoPack?.imageLogoUrl.orEmpty(),
            packBannerUrl = remotePack.landings?.activeLanding?.logoPack?.bannerImageUrl.orEmpty(),
            buyingSiteBackgroundImage = remotePack.landings?.activeLanding?.logoPack?.upgradeImageUrl.orEmpty(),
            landing = remotePack.landings,
            footerLabelPromoText = remotePack.footerLabel?.footerLabelPack?.promoText,
            footerLabelText = remotePack.footerLabel?.footerLabelPack?.text,
            promoInfo = remotePack.promoInfo,
            promoInfoCard = remotePack.promoInfoCard
        )
    }
    return null
}

fun getPackInformation(remotePack: RemoteConfigModel.Config.Pack): PackModel? {
    remotePack.id?.let { id ->
        return PackModel(
            id = id,
            name = remotePack.name.orEmpty(),
            title = remotePack.title.orEmpty(),
            order = Int.MAX_VALUE,
            description = remotePack.description.orEmpty(),
            horizontalImgUrl = remotePack.imgUrl.orEmpty(),
            img = RemotePacksConfigModel.ImgResource.EMPTY,
            distributors = remotePack.distributors,
            channelIds = remotePack.channelIds,
            tvnProvider = remotePack.tvnProvider,
            isDisneyGroup = remotePack.isDisneyGroup ?: false,
            screenTransitionAnalyticEvent = remotePack.screenTransitionAnalyticEvent.orEmpty(),
            oldLanding = remotePack.oldLanding,
            imgTransition = remotePack.imgTransition,
            imgWaitingPostEmail = remotePack.imgWaitingPostEmail,
            packStatus = PackStatus.EMPTY,
            packUrl = remotePack.packUrl.orEmpty(),
            packContainer = remotePack.packContainer.orEmpty(),
            cancelSubscriptionUrl = remotePack.cancelSubscriptionUrl,
            cancelTelephone = remotePack.cancelTelephone,
            legalWithPromo = remotePack.legalWithPromo,
            legalWithoutPromo = remotePack.legalWithoutPromo,
            imgCancel = remotePack.imgCancel,
            termsConditionUrl = remotePack.termsConditionUrl,
            analytics = remotePack.analytics,
            activatedPackType = Pack.ActivatedPackType.MONTHLY
        )
    }
    return null
}


/**
 * The input must match yyyy-MM-dd'T'HH:mm:ss, or parse throws ParseException. The output is
 * formatted in the default locale.
 */
fun String.toDateString(pattern: String): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        .parse(this)
        .let { input -> SimpleDateFormat(pattern).format(input) }

fun Fragment.navigateTo(navDirections: NavDirections) {
    findNavController().navigate(navDirections)
}

/**
 * Both the message and the HTTP code must match: the flex message with 461, or the flow message
 * with 460. The messages are compared against localized string resources.
 */
fun isNoOfferError(response: NetResult.Error): Boolean {
    val errorResponse = parseError(response)
    val isNoFlexOfferError = errorResponse?.statusMessage == FlowApp.applicationContext().getString(R.string.no_flex_status_message) && response.code == 461
    val isNoFlowOfferError = errorResponse?.statusMessage == FlowApp.applicationContext().getString(R.string.no_flow_status_message) && response.code == 460
    return isNoFlexOfferError || isNoFlowOfferError
}

fun isUserMigrating(response: NetResult.Error): Boolean {
    val errorResponse = parseError(response)
    // This compares the statusCode from the parsed body, not the HTTP code of the response.
    val isIncompatibleMobileDevice = errorResponse?.statusMessage ==
            FlowApp.applicationContext().getString(R.string.degrated_for_migration_fan_client) && errorResponse.statusCode == 484
    return isIncompatibleMobileDevice
}

/**
 * Returns null when there is no error body. An IOException yields an empty ErrorModel, and other
 * exceptions propagate.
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
    // Unlike parseError, this catches every exception and returns an empty model.
    return try {
        response.error.errorBody()?.let { converter.convert(it) }
    } catch (e: Exception) {
        ContentPurchaseErrorModel()
    }
}

fun parseContentPurchaseError(errorNetwork: ErrorNetwork) : ContentPurchaseErrorModel {
    try {
        // Only code "0001-1304" in the throwable message is recognised, matched
        // case-insensitively. Any other error gives an empty model.
        if (errorNetwork.throwable?.message?.contains("0001-1304", true) == true) {
            return ContentPurchaseErrorModel(body = ContentPurchaseErrorModel.Body(
                minerva = ContentPurchaseErrorModel.Body.MinervaError("0001-1304")))
        }
    } catch (_: Exception) { }
    return ContentPurchaseErrorModel()
}

fun getTopStartCoordinatesOfView(view: View): Coordinates {
    val locationOnScreen = IntArray(2)
    view.getLocationOnScreen(locationOnScreen)
    return Coordinates(locationOnScreen[0], locationOnScreen[1])
}

/**
 * Before API 33 the cast is unchecked, so a value of another type shows up only where the caller
 * uses it. A missing key gives null.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Serializable> getSerializable(intent: Intent, key: String, className: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        intent.getSerializableExtra(key, className)
    } else {
        @Suppress("DEPRECATION")
        intent.getSerializableExtra(key) as T
    }

inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
    // On older APIs, a value of another type yields null through the safe cast.
    Build.VERSION.SDK_INT >= 33 -> this.getParcelable(key, T::class.java)
    else -> @Suppress("DEPRECATION") this.getParcelable<Parcelable>(key) as? T
}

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
    // Only the first occurrence of linkText is made clickable. The indices come from text, so text
    // must match the content of spannableString. If linkText is not found, the string is returned
    // unchanged.
    val startIndex = text.indexOf(clickableText)

    if (startIndex != -1) {
        val endIndex = startIndex + clickableText.length

        // Apply ClickableSpan
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClickRegister?.invoke()

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
            }

            // This removes the link underline and keeps the paint colour unless textColor is
            // given.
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
 * Rebuilds the query without every occurrence of paramToRemove. Other names keep only their first
 * value, since queryParameterNames is a set: removing b from "a=1&b=2&a=3" gives "a=1".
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
 * The country code is compared exactly and case-sensitively.
 */
fun isCountryAR() = Store.getCountry() == "AR"

fun isCountryUY() = Store.getCountry() == "UY"

fun isCountryPY() = Store.getCountry() == "PY"

/**
 * On failure the exception message is returned in place of the body, or "null" when there is no
 * message.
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

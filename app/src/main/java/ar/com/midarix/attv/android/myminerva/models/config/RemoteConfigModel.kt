/*
 * Gson maps the remote configuration JSON onto these nested data classes, matching each property
 * by its SerializedName key rather than its Kotlin name. The object only groups the types, and
 * Config is the root that the JSON is parsed into. From Config the tree branches into web
 * addresses, the pack catalogue, programme guide filters, multi-view player layouts and a fixture
 * refresh window. Wherever every constructor parameter has a default, Kotlin generates a no-arg
 * constructor, so Gson keeps those defaults for keys the JSON omits.
 */
package ar.com.midarix.attv.android.myminerva.models.config

import ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.landing.PackOldLanding
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.cancellation.CancelLanding
import ar.com.midarix.attv.android.myminerva.myAccount.subscriptions.disney.transition.PackAnalytics
import com.google.gson.annotations.SerializedName

// The app's remote configuration document (read by ConfigManager); Config is its body.
object RemoteConfigModel {

    /**
     * Every parameter has a default, so keys missing from the payload are filled in. For example,
     * epgFilters becomes an empty EpgFilters, the lists become empty, flagNewDesignSh becomes
     * false, timeFixtureUpdateMilliseconds becomes 0 and progressTimeDisney becomes 5. The
     * defaults for flowUrl, packs and both fixture times are null, so readers must check those for
     * null. A key that is present with a JSON null is still written as null, even into non-null
     * properties.
     */
    data class Config(
        @SerializedName("flowUrl") val flowUrl: FlowUrl? = null,
        @SerializedName("packs") val packs: List<Pack>? = null,
        @SerializedName("epgFilters") val epgFilters: EpgFilters = EpgFilters(),
        @SerializedName("ignoredFilters") val ignoredFilters: List<String> = emptyList(),
        @SerializedName("playerConfig") val playerConfig: PlayerConfig = PlayerConfig(),
        @SerializedName("availableProductTypes") val availableProductTypes: List<String> = emptyList(),
        @SerializedName("flagNewDesignSh") val flagNewDesignSh: Boolean = false,
        // "HH:mm"
        @SerializedName("fixtureUpdateStartingTime") val fixtureUpdateStartingTime: String? = null,
        @SerializedName("fixtureUpdateEndingTime") val fixtureUpdateEndingTime: String? = null,
        @SerializedName("timeFixtureUpdateMilliseconds") val timeFixtureUpdateMilliseconds: Long = 0,
        // seconds the pack transition waits before opening the pack's site
        @SerializedName("progressTimeDisney") val progressTimeDisney: Int = 5,
    ) {
        // Web addresses the app opens.
        data class FlowUrl(
            @SerializedName("legalUrl") val legalUrl: String? = null,
            @SerializedName("adminUrl") val adminUrl: String? = null,
            @SerializedName("parentalControlUrl") val parentalControlUrl: String? = null,
            @SerializedName("loginInactiveClientConvergentUrl") val loginInactiveClientConvergentUrl: String? = null,
            @SerializedName("lowAccount") val lowAccount: String? = null,
            @SerializedName("lastBill") val lastBill: String? = null,
            @SerializedName("forgotUserUrl") val forgotUserUrl: String? = null,
            @SerializedName("forgotUserConvergentUrl") val forgotUserConvergentUrl: String? = null,
            @SerializedName("forgotPasswordConvergentUrl") val forgotPasswordConvergentUrl: String? = null,
            @SerializedName("disneySubscriptionUrl") val disneySubscriptionUrl: String? = null,
            @SerializedName("activateAccountUrl") val activateAccountUrl: String? = null,
        )

        // A pack the app sells or shows, matched to the login's packs by idLogin.
        data class Pack(
            @SerializedName("id") val id: String? = null,
            @SerializedName("idLogin") val idLogin: String? = null,
            @SerializedName("enabled") val enabled: Boolean? = null,
            @SerializedName("name") val name: String? = null,
            @SerializedName("title") val title: String? = null,
            @SerializedName("description") val description: String? = null,
            @SerializedName("imgUrl") val imgUrl: String? = null,
            @SerializedName("distributors") val distributors: List<String>? = null,
            @SerializedName("channelIds") val channelIds: List<Int>? = null,
            @SerializedName("tvnProvider") val tvnProvider: String? = null,
            @SerializedName("textPlayButton") val textPlayButton: String? = null,
            @SerializedName("isDisneyGroup") val isDisneyGroup: Boolean? = null,
            @SerializedName("screenTransitionAnalyticEvent") val screenTransitionAnalyticEvent: String? = null,
            @SerializedName("oldLanding") val oldLanding: PackOldLanding? = null,
            @SerializedName("imgTransition") val imgTransition: String? = null,
            @SerializedName("imgWaitingPostEmail") val imgWaitingPostEmail: String? = null,
            @SerializedName("packUrl") val packUrl: String? = null,
            @SerializedName("packContainer") val packContainer: List<String>? = null,
            @SerializedName("cancelSubscriptionUrl") val cancelSubscriptionUrl: String? = null,
            @SerializedName("cancelTelephone") val cancelTelephone: String? = null,
            @SerializedName("legalWithPromo") val legalWithPromo: String? = null,
            @SerializedName("legalWithoutPromo") val legalWithoutPromo: String? = null,
            @SerializedName("imgCancel") val imgCancel: String? = null,
            @SerializedName("termsConditionUrl") val termsConditionUrl: String? = null,
            @SerializedName("analytics") val analytics: PackAnalytics? = null,
            @SerializedName("cancelLanding") val cancelLanding: CancelLanding? = null,
        )

        // Channel filters of the programme guide.
        data class EpgFilters(
            @SerializedName("currentFilter") val currentFilter: Filter = Filter(),
            @SerializedName("ignoredChannelsId") val ignoredChannelsId: List<Int> = emptyList(),
        ) {
            // A named set of channel numbers; an empty set shows every channel.
            data class Filter(
                @SerializedName("label") val label: String = "",
                @SerializedName("channels") val channels: List<Int> = emptyList(),
            )
        }

        /**
         * The mosaics list is empty when the key is missing. Each Mosaic holds one Rect per view,
         * and a Rect places that view with an x span and a y span plus an active flag. For
         * example, a Rect with x from 0.0 to 0.5 and y from 0.0 to 1.0 covers the left half of the
         * screen.
         */
        data class PlayerConfig(
            @SerializedName("mosaics") val mosaics: List<Mosaic> = emptyList(),
        ) {
            // Layout of a multi-view screen: where each view goes.
            data class Mosaic(
                @SerializedName("rects") val rects: List<Rect> = emptyList(),
            ) {
                // Horizontal and vertical extent, as fractions of the screen.
                data class Rect(
                    @SerializedName("x") val x: Span = Span(),
                    @SerializedName("y") val y: Span = Span(),
                    @SerializedName("active") val active: Boolean = false,
                )

                /**
                 * Both ends default to 0.0, so an omitted span has zero extent. The code does not
                 * check that from is at most to, or that either end lies between 0 and 1. For
                 * example, from 0.5 and to 1.0 covers the second half of the axis.
                 */
                data class Span(
                    @SerializedName("from") val from: Double = 0.0,
                    @SerializedName("to") val to: Double = 0.0,
                )
            }
        }

        // Rules for showing an interstitial.
        data class InterstitialLogicModel(
            @SerializedName("enabled") val enabled: Boolean = false,
        )
    }
}

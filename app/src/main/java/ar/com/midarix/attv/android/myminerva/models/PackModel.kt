/*
 * Holds one subscription pack's catalogue, pricing and status data, derives UI text and prices
 * from it, and moves it between Android components as a Parcelable. The two setters merge server
 * responses into an existing instance: setPremiumPackInformation takes a remote Pack, and
 * setOttPackInformation takes a NewPackOfferModel.Package. Both fill packStatus, which isMyPack,
 * canBeSubscribed and isPendingCancellation then read. Pricing and promotion checks read several
 * offer sources in a fixed order of precedence, and only the first non-empty source counts.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order,
 * using the same flag and count prefixes.
 */
package ar.com.midarix.attv.android.myminerva.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel
import ar.com.midarix.attv.android.myminerva.models.disney.PackCartProductModel
import ar.com.midarix.attv.android.myminerva.models.ottsFan.NewPackOfferModel
import ar.com.midarix.attv.android.myminerva.models.purchase.Offer
import ar.com.midarix.attv.android.myminerva.models.purchase.Pack
import ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.landing.PackOldLanding
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.SubscriptionUtils
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.cancellation.CancelLanding
import ar.com.midarix.attv.android.myminerva.myAccount.subscriptions.disney.transition.PackAnalytics
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.toDateString
import kotlin.math.floor

/**
 * Most fields are var because the setters below overwrite them after the model is built from
 * remote config; id, imgUrl, distributors, channelsId, tvnProvider and
 * screenTransitionAnalyticEvent stay fixed.
 */
data class PackModel(
    val id: String,
    var name: String,
    var title: String = "",
    var titleStandard: String = "",
    var titlePremium: String = "",
    var upgradeCTA: String = "",
    var order: Int = Int.MAX_VALUE,
    var description: String,
    var activeLandingLogoUrl: String = "",
    var activeLandingDescription: String = "",
    var activeLandingBannerUrl: String = "",
    var activeLandingUpgradeImageUrl: String = "",
    var promoDescription: String = "",
    val imgUrl: String,
    var imgResource: RemotePacksConfigModel.ImgResource = RemotePacksConfigModel.ImgResource.EMPTY,
    var isPackActive: Boolean = false,
    val distributors: List<String>?,
    val channelsId: List<Int>?,
    val tvnProvider: String?,
    var isPackOtt: Boolean,
    val screenTransitionAnalyticEvent: String = "",
    var oldLanding: PackOldLanding?,
    var imgTransition: String?,
    var imgWaitingPostEmail: String?,
    var packStatus: PackStatus = PackStatus.EMPTY,
    var offerModel: PackOfferModel.OfferModel? = null,
    var offerModelList: List<NewPackOfferModel.Offer> = emptyList(),
    var token: String = "",
    var url: String = "",
    var cartProductCredentials: PackCartProductModel? = null,
    var packContainer: List<String> = emptyList(),
    var cancelSubscriptionUrl: String? = null,
    var cancelTelephone: String? = null,
    var legalWithPromo: String?,
    var legalWithoutPromo: String?,
    var imgCancel: String?,
    var termsConditionUrl: String?,
    var packAnalytics: PackAnalytics?,
    var color: RemotePacksConfigModel.Color? = null,
    var purchasePackOffer: Offer? = null,
    var flexAndFullFanOffers: List<FlexOfferModel> = emptyList(),
    var isFlex: Boolean = false,
    var packLandings: RemotePacksConfigModel.Landings? = null,
    var serviceStore: String = "",
    var cancellationEnabled: Boolean = false,
    var activatedPackType: Pack.ActivatedPackType? = null,
    var expiration: String? = null,
    var renovation: String? = null,
    var promoFooterLabel: String? = null,
    var footerLabel: String? = null,
    var promoInfo: RemotePacksConfigModel.PromoInfo? = null,
    var promoInfoCard: RemotePacksConfigModel.PromoInfoCard? = null,
    var activeProductPid: String = "",
    var owner: String = "",
    var hasTvSubscription: Boolean = false,
    var cancelLanding: CancelLanding? = null
) : Parcelable {

    fun isPendingCancellation(): Boolean {
        return packStatus == PackStatus.CANCEL_PENDING
    }

    // Matches the id case-insensitively, so an id of "disney_plus_pack" also counts.
    fun isDisney() = id.contains("Disney+", true) || id.contains("DISNEY_PLUS", true)

    // A pack of the Disney group: Disney+ or Star+ (as a content's provider is told).
    fun isDisneyGroup() = isDisney() || id.contains("Star+", true) || id.contains("STAR_PLUS", true)

    // A promotion exists only when offerModel is present, its duration is neither blank nor "0",
    // and its price is above zero; a null offerModel gives false.
    fun hasPromo(): Boolean = offerModel?.let {
        it.duration.isNotBlank() && it.duration != "0" && it.price > 0
    } ?: false

    // Picks the subtitle shown for the pack; any branch that cannot build a promo text falls back
    // to description.
    fun getPackSlogan(context: Context): String {

        // A pack listing other packs in packContainer takes this branch first, before the OTT and
        // Disney checks.
        if (packContainer.isNotEmpty()) {
            return if (hasPromo())
                context.getString(R.string.subscription_combo_with_promo)
            else description
        }

        // For OTT packs that are not Disney, the promo duration is read as days and shown as whole
        // months: "90" gives 90 / 30f = 3.0, floored to 3, and "45" gives 1.
        if (isPackOtt && !isDisney()) {
            return if (hasPromo()) {
                if (offerModel != null) {
                    // toInt() throws on a duration such as "3m"; the catch turns that into the
                    // plain description instead of a crash.
                    try {
                        context.getString(
                            R.string.subscription_star_with_promo,
                            floor(offerModel!!.duration.toInt() / 30f).toInt()
                        )
                    } catch (e: Exception) {
                        return description
                    }
                } else description
            } else description
        } else if (isDisney()) {
            // For Disney the duration string is passed to the resource unchanged, without any
            // day-to-month conversion.
            return if (hasPromo()) {
                if (offerModel != null) {
                    context.getString(
                        R.string.subscription_disney_pack_duration,
                        offerModel!!.duration,
                    )
                } else description
            } else description
        }

        return description
    }

    // Offer sources are checked in order: offerModelList, then flexAndFullFanOffers, then
    // offerModel, then purchasePackOffer. Only the first one present is used, and null is returned
    // when none is.
    fun getPrice(offeringType: FlexOfferModel.OfferingType? = null): Int? { // me fijo si tiene promocion o no
        if (offerModelList.isNotEmpty()) {

            // Only the first offer of the list is priced; later entries are ignored.
            val offer = offerModelList.let {
                it.first()
            }

            // A non-empty promotion type means a promo applies; a missing promoPriceFinal falls
            // back to offeringRealPrice.
            return if (offer.promotion.type.isNotEmpty()) {
                offer.promotion.promoPriceFinal?.toInt() ?: offer.offeringRealPrice
            } else {
                offer.offeringRealPrice
            }
        }

        if (flexAndFullFanOffers.isNotEmpty()) {

            // When a type is requested, the plain offeringPrice of the first matching offer is
            // returned, promotion or not. A type with no matching offer gives null even if other
            // offers exist.
            if (offeringType != null) {
                return flexAndFullFanOffers.firstOrNull {
                    it.offeringType == offeringType
                }?.offeringPrice
            }

            val offer = flexAndFullFanOffers.first()


            // Unlike the branch above, a promo without promoPriceFinal returns that null rather
            // than falling back.
            return if (offer.promotion.type.isNotEmpty()) {
                offer.promotion.promoPriceFinal
            } else {
                offer.offeringPrice
            }
        }

        // The legacy offer has no promo branch here; its realPrice is truncated to Int, so 199.9
        // becomes 199.
        offerModel?.let {

            return it.realPrice.toInt()
        }

        purchasePackOffer?.let {

            return if (it.promotion.type.isNotEmpty()) {
                it.promotion.promoPriceFinal
            } else {
                it.offeringPrice
            }
        }


        return null
    }

    // For OTT packs ownership depends only on packStatus; other packs also count as owned when
    // isPackActive is set directly.
    fun isMyPack(): Boolean {
        return when {
            this.isPackOtt -> isSubscribedPack()
            else -> this.isPackActive || isSubscribedPack()
        }
    }

    // Roughly the inverse of isMyPack, except for OTT packs: there only SUBSCRIBE qualifies, so
    // HIDE or EMPTY are neither owned nor subscribable.
    fun canBeSubscribed(): Boolean {
        return when {
            this.isPackOtt -> this.packStatus == PackStatus.SUBSCRIBE
            else -> !this.isPackActive && !isSubscribedPack()
        }
    }

    // UNLINKED and CANCEL_PENDING still count as subscribed, so a pack awaiting cancellation is
    // still treated as owned.
    private fun isSubscribedPack(): Boolean {
        return this.packStatus == PackStatus.LINKED || this.packStatus == PackStatus.UNLINKED || this.packStatus == PackStatus.CANCEL_PENDING
    }

    // OTT packs are left alone because their status comes from setOttPackInformation.
    fun updateMyPackStatus() {
        if (!this.isPackOtt) {
            packStatus = PackStatus.LINKED
        }
    }

    // Compares the type from promoInfo with the promotion types of whichever offer source is
    // present. The order is flexAndFullFanOffers first, then purchasePackOffer, then
    // offerModelList. A null or blank promo type, or no offers at all, gives false.
    fun isOfferAvailableForPromotion(): Boolean {

        promoInfo?.let { promo ->
            promo.type?.let { type ->
                if (type.isNotBlank()) {
                    // For example, with promo type "PROMO_X" and two flex offers, one of them
                    // "PROMO_X", this returns true without looking at the other sources.
                    if (flexAndFullFanOffers.isNotEmpty())
                        return flexAndFullFanOffers.any {
                            it.promotion.type == type
                        }
                    else if (purchasePackOffer != null) {
                        purchasePackOffer?.let {
                            return it.promotion?.type == type
                        }
                    } else if (offerModelList.isNotEmpty())
                        return offerModelList.any {
                            it.promotion.type == type
                        }
                }
            }
        }

        return false
    }

    fun isTemporal(): Boolean {
        return activatedPackType == Pack.ActivatedPackType.TEMPORAL
    }

    // Only flex packs with a renovation date get the dated text; every other pack gets the generic
    // pending-cancellation string.
    fun getExpirationMessage(context: Context): String {

        // The date is reformatted to day/month/year through toDateString; the result of a value
        // that does not parse depends on that helper.
        if (isFlex && !renovation.isNullOrBlank()) {

            return context.getString(
                R.string.subscription_temporal_pack_description,
                renovation?.toDateString("dd/MM/yyyy")
            )
        }

        return context.getString(R.string.pending_cancellation)
    }

    // Temporal packs with an expiration date show when they end; all others show the generic
    // active description.
    fun getTimeInfo(context: Context): String {
        if (isTemporal() && !expiration.isNullOrBlank()) {

            return context.getString(
                R.string.subscription_temporal_pack_description,
                expiration?.toDateString("dd/MM/yyyy") ?: ""
            )
        }

        return context.getString(R.string.subscription_active_pack_description)
    }


    // A null provider never matches. Otherwise the provider must contain the pack name, ignoring
    // case; a pack named "COMBO+" also matches any provider while LINKED or UNLINKED.
    fun isOTTValidProvider(contentProvider: String?): Boolean {
        if (contentProvider == null)
            return false

        val packHboMax = name.equals("COMBO+", true)

        // && binds tighter than ||, so each status check applies only together with packHboMax.
        return (contentProvider.contains(name, true)
                || packHboMax && packStatus == PackStatus.LINKED
                || packHboMax && packStatus == PackStatus.UNLINKED)
    }

    // Merges a remote Pack into this model; packStatus is always recomputed from remote status at
    // the end, whatever the earlier branches set.
    fun setPremiumPackInformation(remotePack: Pack, isFlex: Boolean, token: String?) {
        // A null offers list keeps the previous flexAndFullFanOffers instead of clearing them.
        remotePack.offers?.let {
            flexAndFullFanOffers = it
        }

        // This is a first estimate; for non-flex users who are not fans it is replaced by
        // remotePack.installed below.
        isPackActive =
            remotePack.status == Pack.Status.ACTIVE || remotePack.status == Pack.Status.PENDING_DEACTIVATION

        // Flex packs copy billing and lifecycle data; expiration and renovation feed getTimeInfo
        // and getExpirationMessage.
        if (isFlex) {
            serviceStore = remotePack.serviceStore
            token?.let {
                this.token = it
            }
            cancellationEnabled = remotePack.cancellationEnabled
            activatedPackType = remotePack.activatedPackType
            expiration = remotePack.expiration
            renovation = remotePack.renovation
        } else {
            // Store and token are copied only when the stored login reports isFan; otherwise
            // activity comes from the installed flag.
            if (Store.storedLoginModelOrDefault.isFan) {
                serviceStore = remotePack.serviceStore
                token?.let {
                    this.token = it
                }
            }else isPackActive = remotePack.installed

            // Non-flex packs keep the single offer used by getPrice and
            // isOfferAvailableForPromotion.
            purchasePackOffer = remotePack.offer
        }

        this.isFlex = isFlex

        // Copied on every call, flex or not.
        hasTvSubscription = remotePack.hasGrillaMensualActivo

        // Any status other than the three listed falls back to installed: true gives LINKED, false
        // gives SUBSCRIBE.
        when(remotePack.status) {
            Pack.Status.ACTIVE -> { packStatus = PackStatus.LINKED }
            Pack.Status.INACTIVE -> { packStatus = PackStatus.SUBSCRIBE }
            Pack.Status.PENDING_DEACTIVATION -> { packStatus = PackStatus.CANCEL_PENDING }
            else -> {
                packStatus = if (remotePack.installed) { PackStatus.LINKED }
                else { PackStatus.SUBSCRIBE }
            }
        }
    }

    // Overwrites every OTT-related field from the package, so calling it twice keeps only the
    // latest package's data.
    fun setOttPackInformation(pack: NewPackOfferModel.Package, offeringToken: String, cancelling: Boolean) {
        // The type check ignores case, so "OTT" and "ott_pack" both mark the pack as OTT and
        // switch isMyPack and canBeSubscribed to status-only rules.
        isPackOtt = pack.type.contains("ott", ignoreCase = true)
        activatedPackType = SubscriptionUtils.StringToActivatedPackType(pack.activatedPackType)
        serviceStore = pack.serviceStore
        activeProductPid = pack.activeProductPid
        token = offeringToken
        // Replaces the list entirely; getPrice gives this list priority over every other offer
        // source.
        offerModelList = pack.offers
        url = pack.activationUrl
        owner = pack.owner ?: ""
        cancellationEnabled = pack.cancellationEnabled

        // cancelling changes the outcome: an ACTIVE pack becomes CANCEL_PENDING, and an INACTIVE
        // one becomes HIDE, so it cannot be subscribed.
        packStatus = when (pack.status) {
            // A non-cancelling ACTIVE pack is LINKED when linked is true, otherwise UNLINKED.
            NewPackOfferModel.Status.ACTIVE -> if (cancelling) PackStatus.CANCEL_PENDING else { if (pack.linked) PackStatus.LINKED else PackStatus.UNLINKED }
            NewPackOfferModel.Status.INACTIVE -> if (cancelling) PackStatus.HIDE else PackStatus.SUBSCRIBE
            NewPackOfferModel.Status.PENDING_DEACTIVATION -> PackStatus.CANCEL_PENDING
            else -> { PackStatus.LINKED }
        }

        // Derived from packStatus, so UNLINKED leaves isPackActive false even though
        // isSubscribedPack counts it.
        isPackActive = packStatus == PackStatus.LINKED
                || packStatus == PackStatus.CANCEL_PENDING
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PackModel> {
            // Reads values in exactly the order writeToParcel wrote them; the !! reads match
            // fields that are never null when written, and a different order would shift every
            // later value.
            override fun createFromParcel(parcel: Parcel) = PackModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!.let { RemotePacksConfigModel.ImgResource.valueOf(it) },
                parcel.readInt() != 0,
                parcel.createStringArrayList(),
                when(parcel.readInt()) {
                    // A 0 flag means channelsId was null; otherwise a count follows and then that
                    // many ints.
                    0 -> null
                    else -> {
                        val list = arrayListOf<Int>()
                        repeat(parcel.readInt()) {
                            list.add(parcel.readInt())
                        }
                        list
                    }
                },
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                when(parcel.readInt()) {
                    0 -> null
                    else -> PackOldLanding.CREATOR.createFromParcel(parcel)
                },
                parcel.readString(),
                parcel.readString(),
                PackStatus.valueOf(parcel.readString()!!),
                parcel.readSerializable() as PackOfferModel.OfferModel?,
                mutableListOf<NewPackOfferModel.Offer>().apply {
                    // Each serialized list is written as a count followed by that many items, so
                    // the count sets how many reads follow.
                    repeat(parcel.readInt()) {
                        add(parcel.readSerializable() as NewPackOfferModel.Offer)
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!,
                when (parcel.readInt()) {
                    0 -> null
                    else -> PackCartProductModel.CREATOR.createFromParcel(parcel)
                },
                parcel.createStringArrayList()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                when (parcel.readInt()) {
                    0 -> null
                    else -> PackAnalytics.CREATOR.createFromParcel(parcel)
                },
                parcel.readSerializable() as RemotePacksConfigModel.Color?,
                parcel.readSerializable() as Offer?,
                mutableListOf<FlexOfferModel>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readSerializable() as FlexOfferModel)
                    }
                },
                parcel.readInt() != 0,
                parcel.readSerializable() as RemotePacksConfigModel.Landings?,
                parcel.readString()!!,
                parcel.readInt() != 0,
                when (parcel.readInt()) {
                    // The enum name is present only after a 1 flag, so a null type uses one int
                    // and no string.
                    0 -> null
                    else -> Pack.ActivatedPackType.valueOf(parcel.readString()!!)
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as RemotePacksConfigModel.PromoInfo?,
                parcel.readSerializable() as RemotePacksConfigModel.PromoInfoCard?,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                when (parcel.readInt()) {
                    0 -> null
                    else -> CancelLanding.createFromParcel(parcel)
                }
            )

            // Required by the Parcelable.Creator contract for typed arrays; entries start as null.
            override fun newArray(size: Int): Array<PackModel?> = arrayOfNulls(size)
        }
    }

    // No file descriptors are written, so no special content flags are reported.
    override fun describeContents(): Int =  0

    // Writes every constructor field once, in declaration order, which is the order
    // createFromParcel reads them.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(titleStandard)
        parcel.writeString(titlePremium)
        parcel.writeString(upgradeCTA)
        parcel.writeInt(order)
        parcel.writeString(description)
        parcel.writeString(activeLandingLogoUrl)
        parcel.writeString(activeLandingDescription)
        parcel.writeString(activeLandingBannerUrl)
        parcel.writeString(activeLandingUpgradeImageUrl)
        parcel.writeString(promoDescription)
        parcel.writeString(imgUrl)
        parcel.writeString(imgResource.name)
        // Booleans are stored as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (isPackActive) 1 else 0)
        parcel.writeStringList(distributors)
        // A presence flag comes first so that a null channel list and an empty one stay distinct
        // after a round trip.
        if (channelsId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(channelsId.size)
            repeat(channelsId.size) {
                parcel.writeInt(channelsId[it])
            }
        }
        parcel.writeString(tvnProvider)
        parcel.writeInt(if (isPackOtt) 1 else 0)
        parcel.writeString(screenTransitionAnalyticEvent)

        // The nested object writes itself into the same parcel right after its flag.
        if (oldLanding == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            oldLanding!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(imgTransition)
        parcel.writeString(imgWaitingPostEmail)
        parcel.writeString(packStatus.name)
        parcel.writeSerializable(offerModel)
        // The size is written before the items so the reader knows how many entries to read back.
        parcel.writeInt(offerModelList.size)
        offerModelList.forEach {
            parcel.writeSerializable(it)
        }
        parcel.writeString(token)
        parcel.writeString(url)
        if (cartProductCredentials == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            cartProductCredentials!!.writeToParcel(parcel, flags)
        }

        parcel.writeStringList(packContainer)

        parcel.writeString(cancelSubscriptionUrl)
        parcel.writeString(cancelTelephone)
        parcel.writeString(legalWithPromo)
        parcel.writeString(legalWithoutPromo)
        parcel.writeString(imgCancel)
        parcel.writeString(termsConditionUrl)

        if (packAnalytics == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            packAnalytics!!.writeToParcel(parcel, flags)
        }

        parcel.writeSerializable(color)
        parcel.writeSerializable(purchasePackOffer)
        parcel.writeInt(flexAndFullFanOffers.size)
        flexAndFullFanOffers.forEach {
            parcel.writeSerializable(it)
        }
        parcel.writeInt(if (isFlex) 1 else 0)
        parcel.writeSerializable(packLandings)
        parcel.writeString(serviceStore)
        parcel.writeInt(if (cancellationEnabled) 1 else 0)

        // Inside run, this is the nullable activatedPackType, so the null check decides whether a
        // name follows the flag.
        activatedPackType.run {
            if (this == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeString(this.name)
            }
        }

        parcel.writeString(expiration)
        parcel.writeString(renovation)
        parcel.writeString(promoFooterLabel)
        parcel.writeString(footerLabel)
        parcel.writeSerializable(promoInfo)
        parcel.writeSerializable(promoInfoCard)
        parcel.writeString(this.activeProductPid)
        parcel.writeString(this.owner)
        parcel.writeInt(if (hasTvSubscription) 1 else 0)
        // This is the last field written; any new field must be added here and at the matching
        // position in createFromParcel.
        if (cancelLanding == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            cancelLanding!!.writeToParcel(parcel, flags)
        }
    }
}

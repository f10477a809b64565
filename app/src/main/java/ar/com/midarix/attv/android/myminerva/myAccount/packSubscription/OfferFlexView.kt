/*
 * Renders one flexible subscription offer as a card, using one of three data-binding layouts: a
 * football layout for the new landing, an older football layout, or a general pack layout. The
 * constructor picks the layout from the pack id and the newLanding flag. displayData must then be
 * called with an item, and it dispatches on the same two conditions so each private display method
 * can cast the binding to its concrete type. Text comes from the remote packs config held by
 * ConfigManager, and promo text is shown only for monthly offers. Taps on the card or the
 * subscribe button are handed back through OfferListener.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription

import android.app.Activity
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.NewOfferFlexLayoutBinding
import ar.com.midarix.attv.android.myminerva.databinding.OfferFlexFutbolLayoutBinding
import ar.com.midarix.attv.android.myminerva.databinding.OfferFlexLayoutBinding
import ar.com.midarix.attv.android.myminerva.models.FlexOfferItem
import ar.com.midarix.attv.android.myminerva.models.FlexOfferModel
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager

/**
 * newLanding only changes the layout when packModel.id is exactly "Pack Futbol"; any other id gets
 * the general pack layout whatever the flag says.
 */
class OfferFlexView constructor(
        activity: Activity, private val newLanding : Boolean,
        private val packModel: PackModel,
        private val offerListener: OfferListener
) : ConstraintLayout(activity) {

    /**
     * Inflated with attachToRoot true, so the layout's root becomes a child of this view. The
     * concrete binding class follows from the branch taken, and every later cast depends on these
     * same conditions being checked in the same order.
     */
    private val binding: ViewDataBinding = when {
        packModel.id == "Pack Futbol" && newLanding -> DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.new_offer_flex_layout, this, true
        )
        packModel.id == "Pack Futbol" -> DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.offer_flex_futbol_layout, this, true
        )
        else -> DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.offer_flex_layout, this, true
        )
    }


    // Token in the configured promo description that gets replaced by the promo price
    private val pricePlaceHolder = "%price%"

    /**
     * Fills the new-landing football card with the duration title and offer description only, with
     * no promo or selection styling. If the flex info pack config is missing, it returns before
     * setting any text or the button's click listener.
     */
    private fun displayDataFutbolNewLanding(offerItem: FlexOfferItem){

        val bind = binding as NewOfferFlexLayoutBinding
        val landingsFlexInfoPack = ConfigManager.packsConfig?.landingsFlex?.infoPack ?: return

        bind.txtDays.text = landingsFlexInfoPack.getPackDurationTitle(offerItem)
        bind.txtPrice.text = landingsFlexInfoPack.getOfferDescription(offerItem)

        bind.btnSubscribe.setOnClickListener {
            offerListener.onClicked(offerItem)
        }

    }

    /**
     * Football card for the older landing. The no-promo path shows getOfferDescriptionInfo in the
     * description row, while getOfferDescription still fills the separate price line below.
     */
    private fun displayDataFutbol(offerItem: FlexOfferItem) {
        val bind = binding as OfferFlexFutbolLayoutBinding
        val landingsFlexInfoPack = ConfigManager.packsConfig?.landingsFlex?.infoPack ?: return

        if (offerItem.model.hasPromo()) {
            setPromoAlert(bind, offerItem.model.offeringType, landingsFlexInfoPack, offerItem.model.promotion.promoPriceFinal)
        } else {
            setNoPromo(bind, landingsFlexInfoPack.getOfferDescriptionInfo(offerItem))
        }

        bind.txtViewSubscribeTo.text = landingsFlexInfoPack.getPackDurationTitle(offerItem)
        bind.txtViewSubscribePrice.text = landingsFlexInfoPack.getOfferDescription(offerItem)

        // Show click effect and card selected
        if (offerItem.isSelected) {
            // When the pack has no color, the background is left untouched, so the card can keep
            // the look from an earlier call.
            packModel.color?.let {
                val bgGradient = it.gradientLight
                val bgGradientDark = it.gradientDark
                SubscriptionUtils.setCardGradient(bgGradient, bgGradientDark, bind.consLayoutOneStep)
            }
        } else {
            bind.consLayoutOneStep.setBackground(
                AppCompatResources.getDrawable(
                    context, R.drawable.round_rec_shape_landings
                )
            )
        }

        bind.consLayoutOneStep.setOnClickListener {
            offerListener.onClicked(offerItem)
        }
    }

    /**
     * General pack card. Like the football variants, it does nothing when the config's flex info
     * pack is absent, not even wiring the click.
     */
    private fun displayDataPack(offerItem: FlexOfferItem) {
        val bind = binding as OfferFlexLayoutBinding
        val landingsFlexInfoPack = ConfigManager.packsConfig?.landingsFlex?.infoPack ?: return

        if (offerItem.model.hasPromo()) {
            setPromoAlert(bind, offerItem.model.offeringType, landingsFlexInfoPack, offerItem.model.promotion.promoPriceFinal)
        } else {
            setNoPromo(bind, landingsFlexInfoPack.getOfferDescription(offerItem))
        }

        bind.txtViewSubscribeTo.text = landingsFlexInfoPack.getPackDurationTitle(offerItem)

        // Show click effect and card selected
        if (offerItem.isSelected) {
            packModel.color?.let {
                val bgGradient = it.gradientLight
                val bgGradientDark = it.gradientDark
                SubscriptionUtils.setCardGradient(bgGradient, bgGradientDark, bind.consLayoutOneStep)
            }
            // Both branches set the same text color, size, separator drawable and alpha, so a
            // repeat call with a changed isSelected replaces the whole previous look. Selected
            // gives white 12sp text and a separator at 20% opacity; unselected gives gray 11sp
            // text and a dotted separator at full opacity.
            bind.txtViewSubscribeToDescription.setTextColor(ContextCompat.getColor(context, R.color.white))
            bind.txtViewSubscribeToDescription.setTextSize(12f)
            bind.separator.background = AppCompatResources.getDrawable(context, R.drawable.flex_selected_separator)
            bind.separator.alpha = 0.2f
        } else {
            bind.consLayoutOneStep.setBackground(
                AppCompatResources.getDrawable(
                    context, R.drawable.round_rec_shape_landings
                )
            )
            bind.txtViewSubscribeToDescription.setTextColor(ContextCompat.getColor(context, R.color.textColorMateGray))
            bind.txtViewSubscribeToDescription.setTextSize(11f)
            bind.separator.background = AppCompatResources.getDrawable(context, R.drawable.dotted_separator)
            bind.separator.alpha = 1f
        }

        bind.consLayoutOneStep.setOnClickListener {
            offerListener.onClicked(offerItem)
        }
    }

    /**
     * Entry point after construction. The conditions mirror the binding choice, so each branch
     * receives the binding type it casts to.
     */
    fun displayData(offerItem: FlexOfferItem) {
        when{
            packModel.id == "Pack Futbol" && !newLanding -> displayDataFutbol(offerItem)
            packModel.id == "Pack Futbol" && newLanding -> displayDataFutbolNewLanding(offerItem)
            else -> displayDataPack(offerItem)
        }
    }

    /**
     * Looks up the remote pack by packModel.id to get its promo icon, then routes by layout. The
     * else branch casts to OfferFlexLayoutBinding, so it only fits the general layout used by
     * displayDataPack; the new-landing football path never calls this method.
     */
    private fun setPromoAlert(bind: ViewDataBinding, offeringType: FlexOfferModel.OfferingType, landingsFlexInfoPack: RemotePacksConfigModel.FlexInfoPack, promoPrice: Int? = null) {
        // Set promo only for monthly
        val pack = ConfigManager.packsConfig?.getPack(packModel.id)
        val icon = pack?.promoInfoCard?.promoInfo?.icon

        if(packModel.id == "Pack Futbol" && !newLanding) setPromoAlertFutbol(bind as OfferFlexFutbolLayoutBinding, offeringType, promoPrice, landingsFlexInfoPack, icon)
        else setPromoAlertPack(bind as OfferFlexLayoutBinding, offeringType, promoPrice, landingsFlexInfoPack, icon, pack)

    }

    /**
     * Only MONTHLY offers change the card: the description row is hidden and the promo container
     * shown. Any other offering type leaves both views as they were.
     */
    private fun setPromoAlertPack(
        bind: OfferFlexLayoutBinding,
        offeringType: FlexOfferModel.OfferingType,
        promoPrice: Int? = null,
        landingsFlexInfoPack: RemotePacksConfigModel.FlexInfoPack,
        icon: RemotePacksConfigModel.PromoIconType?,
        pack: RemotePacksConfigModel.Pack?
    ) {
        // Set promo only for monthly
        when (offeringType) {
            FlexOfferModel.OfferingType.MONTHLY -> {
                bind.txtViewSubscribeToDescription.visibility = android.view.View.GONE
                bind.promoContainer.visibility = android.view.View.VISIBLE
                val hboInfoPack = landingsFlexInfoPack.monthlyHBOInfoPack
                val packId = pack?.id

                // An HBO pack (id containing "HBO" in any case) that has a configured monthly HBO
                // entry shows that entry's fixed text and hides the icon, ignoring promoPrice.
                if (hboInfoPack != null && pack != null && packId != null && packId.contains("HBO", true)) {
                    bind.txtPackPromotion.text = hboInfoPack.description
                    bind.iconPromo.visibility = View.GONE
                } else {
                    // The placeholder is replaced by the price after a dollar sign, e.g.
                    // promoPrice 499 turns "Only %price%" into "Only $499". A null promoPrice sets
                    // the text to null.
                    bind.txtPackPromotion.text = promoPrice?.let {
                        landingsFlexInfoPack.monthlyInfoPack.description.replace(
                            pricePlaceHolder, "\$$it"
                        )
                    }
                    // The icon is set only when one is configured; otherwise the layout's existing
                    // image stays.
                    icon?.drawablePromoIconResId?.let { bind.iconPromo.setImageResource(it) }
                }
            }
            else -> {
            }
        }
    }

    private fun setPromoAlertFutbol(
        bind: OfferFlexFutbolLayoutBinding,
        offeringType: FlexOfferModel.OfferingType,
        promoPrice: Int? = null,
        landingsFlexInfoPack: RemotePacksConfigModel.FlexInfoPack,
        icon: RemotePacksConfigModel.PromoIconType?
    ) {
        when (offeringType) {
            FlexOfferModel.OfferingType.MONTHLY -> {
                bind.txtViewSubscribeToDescription.visibility = android.view.View.GONE
                bind.promoContainer.visibility = android.view.View.VISIBLE
                bind.txtPackPromotion.text = promoPrice?.let {
                        // Unlike the pack layout, the number goes in with no currency sign, e.g.
                        // 499 turns "Only %price%" into "Only 499".
                        landingsFlexInfoPack.monthlyInfoPack.description.replace(pricePlaceHolder, promoPrice.toString())
                }

                icon?.drawablePromoIconResId?.let { bind.iconPromo.setImageResource(it) }
            }
            else -> {
            }
        }
    }

    /**
     * Routes by the same conditions as setPromoAlert, so the same casting limits apply.
     */
    private fun setNoPromo(bind: ViewDataBinding, subscribeText: String?) {
        if(packModel.id == "Pack Futbol" && !newLanding) setNoPromoFutbol(bind as OfferFlexFutbolLayoutBinding, subscribeText)
        else setNoPromoPack(bind as OfferFlexLayoutBinding, subscribeText)
    }

    /**
     * Reverses the monthly promo path by hiding the promo container and showing the description
     * row with the given text, which may be null.
     */
    private fun setNoPromoFutbol(bind: OfferFlexFutbolLayoutBinding, subscribeText: String?) {
        bind.promoContainer.visibility = View.GONE
        bind.txtViewSubscribeToDescription.apply {
            visibility = View.VISIBLE
            text = subscribeText
        }
    }

    /**
     * Same steps as setNoPromoFutbol, applied to the general pack binding, whose views carry the
     * same names.
     */
    private fun setNoPromoPack(bind: OfferFlexLayoutBinding, subscribeText: String?) {
        bind.promoContainer.visibility = View.GONE
        bind.txtViewSubscribeToDescription.apply {
            visibility = View.VISIBLE
            text = subscribeText
        }
    }

    /**
     * Receives the tapped offer item. It is called from the card click in the two older layouts
     * and from the subscribe button in the new-landing layout.
     */
    interface OfferListener {
        fun onClicked(offerItem: FlexOfferItem)
    }
}

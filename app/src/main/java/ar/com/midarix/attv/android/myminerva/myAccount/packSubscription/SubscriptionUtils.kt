package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import ar.com.midarix.attv.android.myminerva.models.purchase.Pack

object SubscriptionUtils {

    /** The server's pack type text (the names Pack.ActivatedPackType reads), null when unknown. */
    fun StringToActivatedPackType(type: String?): Pack.ActivatedPackType? = when (type?.uppercase()) {
        "MENSUAL" -> Pack.ActivatedPackType.MONTHLY
        "TEMPORAL" -> Pack.ActivatedPackType.TEMPORAL
        "STANDARD" -> Pack.ActivatedPackType.STANDARD
        "PREMIUM" -> Pack.ActivatedPackType.PREMIUM
        else -> null
    }

    /** True when one of the packs is a temporal one that is still active. */
    fun hasTemporalTv(packages: MutableList<Pack>): Boolean = packages.any {
        it.activatedPackType == Pack.ActivatedPackType.TEMPORAL &&
                (it.status == Pack.Status.ACTIVE || it.status == Pack.Status.PENDING_DEACTIVATION)
    }

    /** Paints the card with the pack's gradient, light to dark. */
    fun setCardGradient(gradientLight: String, gradientDark: String, view: View) {
        val radius = 8 * view.resources.displayMetrics.density
        view.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(Color.parseColor(gradientLight), Color.parseColor(gradientDark))
        ).apply { cornerRadius = radius }
    }
}

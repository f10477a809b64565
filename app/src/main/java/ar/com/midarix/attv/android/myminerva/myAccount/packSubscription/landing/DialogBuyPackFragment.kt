/*
 * Builds the dialog that confirms buying a pack. newInstance resolves the title, the optional
 * modal description, the pack title and the price into the fragment's arguments, and
 * onCreateDialog reads them back into an AlertDialog. The caller sets both callbacks after
 * creating the instance. Each button, and cancelling, hands its callback the resolved title.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.landing

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.PackModel

/**
 * Asks to confirm buying a pack at its price (the given one, else the pack's own): the pack
 * config's subscription modal when it has one, else the plain subscription texts. Both callbacks
 * get the offer the modal named.
 */
class DialogBuyPackFragment : DialogFragment() {
    /**
     * Both callbacks start as no-ops, so a button pressed before its setter is called only closes
     * the dialog.
     */
    private var positiveAction: (String) -> Unit = {}
    private var negativeAction: (String) -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val offer = args.getString(TITLE).orEmpty()
        val price = args.getString(PRICE).orEmpty()
        // A modal description has %price% filled in, so "Pagá %price%" with price "499" gives
        // "Pagá 499". Without a description, the stock text is formatted with the pack title and
        // the price.
        val message = args.getString(DESCRIPTION)?.replace(PRICE_PLACEHOLDER, price)
            ?: getString(R.string.buy_pack_modal_description, args.getString(PACK), price)
        return AlertDialog.Builder(requireContext())
            .setTitle(offer)
            .setMessage(message)
            .setPositiveButton(R.string.confirm_uppercase) { _, _ -> positiveAction(offer) }
            .setNegativeButton(R.string.cancel_uppercase) { _, _ -> negativeAction(offer) }
            .create()
    }

    /**
     * Dismissing with back or an outside touch also reaches the negative callback, with the same
     * title the buttons pass.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        negativeAction(requireArguments().getString(TITLE).orEmpty())
    }

    fun setPositiveActionCallback(action: (String) -> Unit) {
        positiveAction = action
    }

    fun setNegativeActionCallback(action: (String) -> Unit) {
        negativeAction = action
    }

    companion object {
        private const val TITLE = "title"
        private const val DESCRIPTION = "description"
        private const val PACK = "pack"
        private const val PRICE = "price"
        private const val PRICE_PLACEHOLDER = "%price%"

        /**
         * A blank modal title or description counts as absent. The title falls back to the pack's,
         * and a null description makes onCreateDialog use the stock text. Price is "" when neither
         * the argument nor the pack gives one.
         */
        fun newInstance(pack: PackModel, price: Int? = null) = DialogBuyPackFragment().apply {
            val modal = pack.packLandings?.offerLanding?.promoSubscriptionPackModal?.promoSubModal
            arguments = Bundle().apply {
                putString(TITLE, modal?.title?.takeIf { it.isNotBlank() } ?: pack.title)
                putString(DESCRIPTION, modal?.description?.takeIf { it.isNotBlank() })
                putString(PACK, pack.title)
                putString(PRICE, (price ?: pack.getPrice())?.toString().orEmpty())
            }
        }
    }
}

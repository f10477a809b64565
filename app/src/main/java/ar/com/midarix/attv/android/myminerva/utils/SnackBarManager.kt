/*
 * Shows Material snackbars in three styles, each lasting LENGTH_LONG. A plain one carries text and
 * an optional anchor, and an action one adds a button labelled by error type. Both go through
 * show(), which sets padding, a white drawable background and black text before displaying. The
 * success and error calls copy the params with a fixed colour and icon, then showColorSnackBar
 * swaps the snackbar's own children for an inflated custom_snackbar layout with an icon, text and
 * close button.
 */
package ar.com.midarix.attv.android.myminerva.utils

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ar.com.midarix.attv.android.myminerva.R
import com.google.android.material.snackbar.Snackbar

object SnackBarManager {

    /**
     * The action label is picked by errorType, and tapping it runs callback.onClick().
     */
    fun showSnackBar(view: View, title: String, context: Context, errorType: SnackBarError, callback: SnackBarCallback) {
        val snackBar = Snackbar.make(view, title, Snackbar.LENGTH_LONG).apply {
            setAction(
                    when (errorType) {
                        SnackBarError.ERROR_CONTENT -> context.getString(R.string.snack_bar_error_content_button)
                        SnackBarError.ERROR_KEY -> context.getString(R.string.snack_bar_error_key_button)
                    }
            ) { callback.onClick() }

            setActionTextColor(context.getColor(R.color.accent))
        }

        show(snackBar, context)
    }

    /**
     * copy() builds a new params object, so the caller's instance keeps its own colorId and
     * iconId.
     */
    fun showSuccessSnackBar(params: SnackBarParams) {
        showColorSnackBar(
                params.copy(
                        colorId = R.color.green_snack_bar_background,
                        iconId = R.drawable.ic_check_with_circle
                )
        )
    }

    fun showErrorSnackBar(params: SnackBarParams) {
        showColorSnackBar(
                params.copy(
                        colorId = R.color.red_snack_bar_background,
                        iconId = R.drawable.ic_error_with_circle
                )
        )
    }

    /**
     * run exposes view, text, context, colorId and iconId directly inside the body.
     */
    private fun showColorSnackBar(params: SnackBarParams): Unit = params.run {
        // The text is left empty because the default message view is removed below and the custom
        // layout shows the text instead.
        val snackBar = Snackbar.make(view, "", Snackbar.LENGTH_LONG)
        // Inflating against the snackbar's view gives the content matching layout params, but
        // attachToRoot is false since it is added by hand after removeAllViews.
        val snackBarContent = LayoutInflater.from(context).inflate(R.layout.custom_snackbar, snackBar.view as ViewGroup, false)

        val iconImageView = snackBarContent.findViewById<ImageView>(R.id.snackIcon)
        val textView = snackBarContent.findViewById<TextView>(R.id.snackText)
        val customSnackBarLayout = snackBarContent.findViewById<ConstraintLayout>(R.id.snackContainer)

        // A null iconId falls back to the check icon.
        iconImageView.setImageResource(iconId ?: R.drawable.ic_check_with_circle)
        textView.text = text

        // With no colorId, neither background is changed and the snackbar keeps its default look.
        colorId?.let {
            val layoutColor = ContextCompat.getColor(context, it)
            // The outer view is made transparent so only the inner container's colour shows.
            snackBar.view.setBackgroundColor(Color.TRANSPARENT)
            customSnackBarLayout.setBackgroundColor(layoutColor)
        }

        snackBar.view.apply {
            // The as cast throws if the snackbar's view is not a SnackbarLayout.
            this as Snackbar.SnackbarLayout
            removeAllViews()
            addView(snackBarContent)
        }

        snackBarContent.findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            snackBar.dismiss()
        }

        snackBar.show()
    }

    /**
     * When anchor is null, no anchor is set; otherwise the snackbar sits above that view.
     */
    fun showSnackBar(view: View, context: Context, text: String, anchor: View? = null) {
        val snackBar = Snackbar.make(view, text, Snackbar.LENGTH_LONG).apply {
            setAnchorView(anchor)
        }

        show(snackBar, context)
    }

    private fun show(snackBar: Snackbar, context: Context) =
            snackBar.apply {
                view.apply {
                    setPadding(
                            Utils.convertDpToPx(16), Utils.convertDpToPx(20),
                            Utils.convertDpToPx(16), Utils.convertDpToPx(8)
                    )

                    background = ContextCompat.getDrawable(context, R.drawable.snack_bar_drawable_white)
                    // This built-in text view still exists here because this path never removes
                    // the snackbar's children.
                    findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
                            .setTextColor(ContextCompat.getColor(context, R.color.black))
                }
            }.run { show() }

    data class SnackBarParams(
            val view: View,
            val text: String,
            val context: Context,
            var colorId: Int? = null,
            var iconId: Int? = null,
            var anchor: View? = null
    )
}

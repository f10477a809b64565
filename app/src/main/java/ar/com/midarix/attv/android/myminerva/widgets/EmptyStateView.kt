package ar.com.midarix.attv.android.myminerva.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.extensions.setVisible

/**
 * A full-screen message: an optional title, the message, an optional error code and one call to
 * action button.
 */
class EmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val image = ImageView(context)
    private val title = TextView(context).apply { id = R.id.emptyStateTitle }
    private val message = TextView(context).apply { id = R.id.emptyStateMessage }
    private val messageBox = FrameLayout(context).apply { id = R.id.messageConstraint; addView(message) }
    private val errorCode = TextView(context).apply { id = R.id.emptyStateErrorCode }
    private val cta = Button(context).apply { id = R.id.emptyStateCta }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        listOf(image, title, messageBox, errorCode, cta).forEach { addView(it) }
        // its screens are dark (Utils.showEmptyStateScreen paints them black): light texts
        listOf(title, message, errorCode).forEach { it.setTextColor(ContextCompat.getColor(context, R.color.white)) }
        image.setVisible(false)
        title.setVisible(false)
        errorCode.setVisible(false)
        cta.setVisible(false)
        context.obtainStyledAttributes(attrs, R.styleable.EmptyStateView).apply {
            getString(R.styleable.EmptyStateView_emptyStateText)?.let { message.text = it }
            recycle()
        }
    }

    fun setMessage(text: String) {
        message.text = text
    }

    /** Without a text, the generic error title. */
    fun setTitle(text: String = context.getString(R.string.empty_state_title_default)) {
        title.text = text
        title.setVisible(text.isNotEmpty())
    }

    /** The title at a size of its own (sp). */
    fun setTitle(text: String, textSize: Float) {
        setTitle(text)
        title.textSize = textSize
    }

    fun setImage(drawable: Drawable?) {
        image.setImageDrawable(drawable)
        image.setVisible(drawable != null)
    }

    /** Puts [marginTop] dp above its part [viewId] (R.id.messageConstraint: the message). */
    fun setMargin(viewId: Int, marginTop: Int) {
        val part = findViewById<View>(viewId) ?: return
        part.layoutParams = (part.layoutParams as MarginLayoutParams).apply {
            topMargin = (marginTop * resources.displayMetrics.density).toInt()
        }
    }

    fun setErrorCode(code: String) {
        errorCode.text = context.getString(R.string.empty_state_error_code, code)
        errorCode.setVisible(code.isNotEmpty())
    }

    /** Without a text, the button reads "Accept". */
    fun setupCallToAction(text: String = context.getString(R.string.accept), action: () -> Unit) {
        cta.text = text
        cta.setOnClickListener { action() }
        cta.setVisible(true)
    }

    /** Shows the screen the params describe; the button runs [onCtaClick]. */
    fun setParams(params: EmptyStateViewParams, onCtaClick: () -> Unit) {
        val picture = params.image ?: params.icon
        image.setImageDrawable(picture)
        image.setVisible(picture != null)
        params.title?.let { setTitle(it.text) }
        params.message?.let { setMessage(it.text) }
        params.cta?.let { cta -> setupCallToAction(cta.text) { cta.onCtaTap?.invoke(); (cta.positiveUnit ?: onCtaClick)() } }
        params.errorCodeLabelText?.let {
            errorCode.text = it
            errorCode.setVisible(it.isNotEmpty())
        }
    }

    /** Paints the whole view in [color] (a colour value, not a resource id). */
    fun setBackground(color: Int) {
        setBackgroundColor(color)
    }

    data class EmptyStateTitle(val text: String, val textSize: Float? = null, val marginTop: Int = 0)

    data class EmptyStateMessage(val text: String, val textSize: Float? = null, val marginTop: Int = 0)

    /**
     * [positiveUnit] is what the button does; without it the caller's default applies. [onCtaTap]
     * runs first, before that action.
     */
    data class EmptyStateCta(
        val positiveUnit: (() -> Unit)? = null,
        val text: String,
        val marginTop: Int = 0,
        val onCtaTap: (() -> Unit)? = null,
        val primaryButton: Boolean = false,
    )

    data class EmptyStateViewParams(
        val image: Drawable? = null,
        val title: EmptyStateTitle? = null,
        val message: EmptyStateMessage? = null,
        val cta: EmptyStateCta? = null,
        val onBack: (() -> Unit)? = null,
        val icon: Drawable? = null,
        val onSwipedHorizontally: (() -> Unit)? = null,
        val fullScreen: Boolean = false,
        val sideDrawable: Drawable? = null,
        val iconMarginTop: Int = 0,
        val contentMarginTop: Int = 0,
        /** Shown as given in the error code's place (already formatted). */
        val errorCodeLabelText: String? = null,
    )
}

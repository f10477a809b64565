package ar.com.midarix.attv.android.myminerva.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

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

    private val title = TextView(context).apply { id = R.id.emptyStateTitle }
    private val message = TextView(context).apply { id = R.id.emptyStateMessage }
    private val errorCode = TextView(context).apply { id = R.id.emptyStateErrorCode }
    private val cta = Button(context).apply { id = R.id.emptyStateCta }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        listOf(title, message, errorCode, cta).forEach { addView(it) }
        title.setVisible(false)
        errorCode.setVisible(false)
        cta.setVisible(false)
    }

    fun setMessage(text: String) {
        message.text = text
    }

    /** Without a text, the generic error title. */
    fun setTitle(text: String = context.getString(R.string.empty_state_title_default)) {
        title.text = text
        title.setVisible(text.isNotEmpty())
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
}

package ar.com.midarix.attv.android.myminerva.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A notice banner whose text the screen sets. */
class AlertView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setCustomText(customText: String) {
        text = customText
    }
}

package ar.com.midarix.attv.android.myminerva.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The transition view's spinner (transition_view); nothing in the tree calls a member of it. */
class MultiColorSpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs)

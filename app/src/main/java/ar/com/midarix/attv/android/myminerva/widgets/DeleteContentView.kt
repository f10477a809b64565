package ar.com.midarix.attv.android.myminerva.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The downloads list's delete bar (activity_downloads); nothing in the tree calls a member of it. */
class DeleteContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)

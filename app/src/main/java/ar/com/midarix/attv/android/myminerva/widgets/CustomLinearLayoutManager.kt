package ar.com.midarix.attv.android.myminerva.widgets

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The row layout of a stripe's items. */
class CustomLinearLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false)

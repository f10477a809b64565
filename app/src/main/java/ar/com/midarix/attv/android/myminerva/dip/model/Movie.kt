package ar.com.midarix.attv.android.myminerva.dip.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A movie as the share dialog and the grid of posters are handed it (a navigation argument). */
@Parcelize
class Movie : Parcelable

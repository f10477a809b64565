package ar.com.midarix.attv.android.myminerva.dip.model

/** A point on the screen, in pixels. */
data class Coordinates(val x: Int, val y: Int)

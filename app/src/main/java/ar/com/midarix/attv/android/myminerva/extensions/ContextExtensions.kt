package ar.com.midarix.attv.android.myminerva.extensions

import android.content.Context

/** A tablet: the device's smallest width is 600dp or more. */
fun Context.isDeviceTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

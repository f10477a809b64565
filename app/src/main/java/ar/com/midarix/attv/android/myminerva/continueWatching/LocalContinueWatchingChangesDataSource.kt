package ar.com.midarix.attv.android.myminerva.continueWatching

import android.content.Context

/** The changes to what the user is watching, within this device. */
class LocalContinueWatchingChangesDataSource(private val context: Context) : ContinueWatchingChangesDataSource

package ar.com.midarix.attv.android.myminerva.myList

import android.content.Context

/** The changes to the user's list, within this device. */
class LocalMyListChangesDataSource(private val context: Context) : MyListChangesDataSource

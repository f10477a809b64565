/*
 * Declares a callback that receives a DataSource, its DataSpec, a byte array, and whether the
 * transfer went over the network.
 */
package com.valsafen.android.internal.media3.abr

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec

interface BytesReceivedListener {

    fun onBytesReceived(source: DataSource, dataSpec: DataSpec, bytes: ByteArray, isNetwork: Boolean)
}

/*
 * Merges media3's BandwidthMeter and TransferListener with BytesReceivedListener, so one object
 * serves all three roles.
 */
package com.valsafen.android.internal.media3.abr

import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.upstream.BandwidthMeter

interface Media3BandwidthMeterBackend : BandwidthMeter, TransferListener, BytesReceivedListener

/*
 * Groups optional channel-click signals; any non-null field marks its event.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.utils.Callback

data class ChannelClickedLogicEvents(
    val showNotNetworkDialog: Unit? = null,
    val showProgress: Unit? = null,
    val hideProgress: Unit? = null,
    val startContentPlayback: ContentModel? = null,
    val showParentalDialog: Callback? = null
)

package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.models.ContentModel

/** Told the content that was asked for (what a channel airs now), or that none came. */
interface OnContentFetchedListener {
    fun onSuccess(channelNowContent: ContentModel)

    fun onFailure() {}
}

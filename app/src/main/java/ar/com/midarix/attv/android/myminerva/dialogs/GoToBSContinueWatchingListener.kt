package ar.com.midarix.attv.android.myminerva.dialogs

import ar.com.midarix.attv.android.myminerva.models.ContentModel

/** Offers the options of a content being watched (a continue-watching item). */
interface GoToBSContinueWatchingListener {
    fun goToBSContinueWatching(content: ContentModel)
}

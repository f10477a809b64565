package ar.com.midarix.attv.android.myminerva.utils.DownloadMenuFactory

import android.app.Activity
import android.view.View
import android.widget.PopupMenu
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.ContentModel

/** The menu a content's download button opens, by the state of its download. */
object DownloadMenuFactory {
    fun getDownloadMenu(status: StatusContent): DownloadMenu = DownloadMenu(status)

    /** The actions of a download in one state: pause and cancel while it runs, delete once done. */
    class DownloadMenu(private val status: StatusContent) {
        fun getListenerMenu(anchor: View, content: ContentModel, activity: Activity? = null): () -> Unit = {
            PopupMenu(anchor.context, anchor).apply {
                when (status) {
                    StatusContent.PENDING -> menu.add(R.string.button_downloads_cancel)
                    StatusContent.DOWNLOADING, StatusContent.PAUSED -> {
                        menu.add(R.string.pause)
                        menu.add(R.string.button_downloads_cancel)
                    }
                    StatusContent.DOWNLOADED -> menu.add(R.string.delete)
                }
            }.show()
        }
    }
}

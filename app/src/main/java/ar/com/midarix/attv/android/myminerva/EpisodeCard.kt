/*
 * Pairs an episode id and its content with a mutable download status, starting at NONEXIST and 0
 * percent.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.DownloadStatus

class EpisodeCard(val id: String, val contentModel: ContentModel) {
    var status: DownloadStatus = DownloadStatus.NONEXIST
    var percent: Int = 0
}

package ar.com.midarix.attv.android.myminerva.utils.DownloadMenuFactory

/** The download state of a content, which picks the menu its download button opens. */
enum class StatusContent {
    PENDING,
    DOWNLOADING,
    PAUSED,
    DOWNLOADED
}

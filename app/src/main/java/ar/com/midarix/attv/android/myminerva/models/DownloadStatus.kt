/*
 * States of a download, stored in Room by constant name.
 */
package ar.com.midarix.attv.android.myminerva.models

enum class DownloadStatus {
    NONEXIST,
    PENDING,
    DOWNLOADING,
    PAUSED,
    DOWNLOADED
}

package ar.com.midarix.attv.android.myminerva.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * A downloaded (or downloading) content, one row of table downloadModel. The column order is the
 * constructor order that DownloadDao_Impl uses; notificationId is generated on insert.
 */
@Entity(tableName = "downloadModel")
@TypeConverters(Converters::class)
data class DownloadModel(
    val id: String,
    var status: DownloadStatus,
    val title: String,
    val duration: Int,
    var bookmarkPosition: Int,
    val url: String,
    val imgUrlLand: String,
    val path: String,
    var dueDate: Long,
    val price: Float,
    val account: Account,
    var size: Long,
    val serieData: SerieData,
    val parentalLevel: ContentModel.ParentalLevel?,
    var percent: Int,
    var timestamp: Long,
    var isSelected: Boolean,
    @PrimaryKey(autoGenerate = true) var notificationId: Int,
    val accountId: Int
)

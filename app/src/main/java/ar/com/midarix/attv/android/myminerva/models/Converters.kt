/*
 * Room calls these paired converters when writing and reading DownloadModel rows. DownloadStatus
 * is stored by its constant name, and the other objects as Gson JSON text.
 */
package ar.com.midarix.attv.android.myminerva.models

import androidx.room.TypeConverter
import com.google.gson.Gson

// Room converters for the DownloadModel columns that hold objects: stored as JSON text.
class Converters {
    /**
     * A single Gson instance serves every conversion.
     */
    private val gson = Gson()

    @TypeConverter
    fun downloadStatustoString(status: DownloadStatus): String = status.name

    /**
     * valueOf throws on a name that no constant has, so renaming a constant breaks reading older
     * rows.
     */
    @TypeConverter
    fun stringToDownloadStatus(value: String): DownloadStatus = DownloadStatus.valueOf(value)

    @TypeConverter
    fun accountToString(account: Account): String = gson.toJson(account)

    @TypeConverter
    fun stringToAccount(value: String): Account = gson.fromJson(value, Account::class.java)

    @TypeConverter
    fun serieDatatoString(serieData: SerieData): String = gson.toJson(serieData)

    @TypeConverter
    fun stringToSerieData(value: String): SerieData = gson.fromJson(value, SerieData::class.java)

    @TypeConverter
    fun parentalLevelToString(parentalLevel: ContentModel.ParentalLevel): String = gson.toJson(parentalLevel)

    @TypeConverter
    fun stringToParentalLevel(value: String): ContentModel.ParentalLevel =
        gson.fromJson(value, ContentModel.ParentalLevel::class.java)
}

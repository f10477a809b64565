package ar.com.midarix.attv.android.myminerva.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import kotlinx.coroutines.flow.Flow

/**
 * The parental control of the selected profile, kept as the one row of table parentalControl;
 * ParentalControlDao_Impl holds the queries.
 */
@Dao
interface ParentalControlDao {
    @Query("SELECT * FROM parentalControl LIMIT 1")
    fun getParentalControl(): LiveData<ParentalControl?>

    @Query("SELECT * FROM parentalControl LIMIT 1")
    fun parentalControl(): Flow<ParentalControl?>

    @Query("SELECT * FROM parentalControl LIMIT 1")
    suspend fun getParentalControlAsync(): ParentalControl?

    /** Replaces the stored row. */
    suspend fun insert(parentalControl: ParentalControl)

    @Query("UPDATE parentalControl SET temporalAccess = :temporalAccess")
    suspend fun changeTemporalAccess(temporalAccess: Boolean)
}

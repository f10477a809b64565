package ar.com.midarix.attv.android.myminerva.db.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import ar.com.midarix.attv.android.myminerva.db.dao.ParentalControlDao
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The selected profile's parental control as stored on the device; with none stored, control is off. */
class ParentalControlRepository(private val parentalControlDao: ParentalControlDao) {

    fun getParentalControl(): LiveData<ParentalControl> =
        parentalControlDao.getParentalControl().map { it ?: ParentalControl() }

    fun parentalControl(): Flow<ParentalControl> =
        parentalControlDao.parentalControl().map { it ?: ParentalControl() }

    suspend fun getParentalControlAsync(): ParentalControl =
        parentalControlDao.getParentalControlAsync() ?: ParentalControl()

    suspend fun update(parentalControl: ParentalControl) = parentalControlDao.insert(parentalControl)

    /** Grants (after the PIN) or takes back the temporary access to restricted content. */
    suspend fun changeTemporalAccess(temporalAccess: Boolean) =
        parentalControlDao.changeTemporalAccess(temporalAccess)
}

/*
 * Checks ParentalControlRepository over an in-memory Room FlowRoomDatabase. JUnit creates a new
 * instance for each test, so each test gets an empty database, which @After closes. The tests
 * cover the default with nothing stored, an update replacing the stored row, and temporary access
 * turned on and off.
 */
package ar.com.midarix.attv.android.myminerva.db

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * With the plain Application, none of the app's own application setup runs for these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParentalControlRepositoryTest {
    /**
     * The DAO is called from runBlocking on the test thread, which Room refuses without this.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FlowRoomDatabase::class.java)
        .allowMainThreadQueries().build()
    private val repository = ParentalControlRepository(db.parentalControlDao())

    @After
    fun close() = db.close()

    @Test
    fun withNothingStoredControlIsOff() = runBlocking {
        assertEquals(ParentalControl(), repository.getParentalControlAsync())
    }

    @Test
    fun theStoredControlIsReplacedAndTemporaryAccessIsGrantedAndTakenBack() = runBlocking {
        repository.update(ParentalControl(parentalControlEnable = true, movieRating = 3))
        repository.update(ParentalControl(parentalControlEnable = true, movieRating = 4))
        repository.changeTemporalAccess(true)
        // Read through the flow, the row holds the second rating, 4, not 3, with temporary access
        // on.
        assertEquals(ParentalControl(true, 4, true), repository.parentalControl().first())
        repository.changeTemporalAccess(false)
        // The one-shot read sees the same row with only temporary access switched back off.
        assertEquals(ParentalControl(true, 4, false), repository.getParentalControlAsync())
    }
}

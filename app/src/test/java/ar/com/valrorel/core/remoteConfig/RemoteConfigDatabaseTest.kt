/*
 * Saves catalog configs for country AR into a database on the Robolectric application and reads
 * them back by type, country and version, by type and country, and all at once. Each saved
 * config's id is "catalogo_AR_" plus its version, so saving version 1 twice targets the same id.
 */
package ar.com.valrorel.core.remoteConfig

import ar.com.valrorel.core.database.Database
import ar.com.valrorel.core.database.DatabaseDriverFactory
import ar.com.valrorel.core.remoteConfig.data.local.RemoteConfigDatabaseImp
import ar.com.valrorel.core.remoteConfig.data.remote.models.FeatureFlag
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The remote configs kept on the device: a config saved again replaces its flags; by country, the latest saved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteConfigDatabaseTest {
    private val db = RemoteConfigDatabaseImp(Database(DatabaseDriverFactory(RuntimeEnvironment.getApplication())).core)

    private fun save(version: String, settings: String, flags: List<FeatureFlag>) = runBlocking {
        db.saveRemoteConfig("catalogo_AR_$version", "catalogo", "AR", version, flags, settings, "{}", "{}")
    }

    @Test
    fun savedAgainReplacesFlagsAndLatestWinsByCountry() = runBlocking {
        save("1", """{"a":1}""", listOf(FeatureFlag("LOGIN_V2", true, "1.0"), FeatureFlag("FF_MORA", false, "1.0")))
        // Second save of version 1: its settings and its single flag are expected to replace the
        // first save's, leaving one row for that version.
        save("1", """{"a":2}""", listOf(FeatureFlag("LOGIN_V2", false, "2.0")))
        // The pause sets the version 2 save apart in time from the version 1 saves, since the
        // by-country lookup is expected to return the latest saved.
        Thread.sleep(5)
        save("2", """{"a":3}""", emptyList())

        val v1 = db.getRemoteConfigByTypeCountryAndVersion("catalogo", "AR", "1")!!
        assertEquals("""{"a":2}""", v1.settings)
        assertEquals(listOf(FeatureFlag("LOGIN_V2", false, "2.0")), db.getAllFeatureFlagsByConfigId(v1.id))
        assertEquals("2", db.getRemoteConfigByTypeAndCountry("catalogo", "AR")!!.rcVersion)
        // Two configs in all: versions 1 and 2.
        assertEquals(2, db.getAllRemoteConfigs().size)
    }
}

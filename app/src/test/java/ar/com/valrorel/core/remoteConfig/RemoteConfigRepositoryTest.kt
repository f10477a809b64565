/*
 * Fetches a catalog served by server through a repository built from the app's Koin graph, waits
 * until it is stored on the device, then asks a new repository for a URL with no file and expects
 * the same value back.
 */
package ar.com.valrorel.core.remoteConfig

import kotlinx.coroutines.withTimeoutOrNull
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigRepositoryImp
import ar.com.valrorel.core.remoteConfig.data.cache.RemoteConfigCache
import ar.com.valrorel.core.remoteConfig.data.local.IRemoteConfigDataBase
import ar.com.valrorel.core.remoteConfig.data.remote.models.RemoteConfigType
import ar.com.valrorel.core.remoteConfig.data.remote.models.catalog.CatalogSettings
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

/** The core's catalog config: served once, it is kept on the device and answers when the service fails. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigRepositoryTest : WithStandIn() {
    /** A repository as the app's Koin builds it, with an empty memory cache. */
    private fun repository() = with(GlobalContext.get()) {
        // Only the memory cache is new on each call; the rest come from Koin, so what one
        // repository stores on the device is there for the next one, whose memory cache starts
        // empty.
        IRemoteConfigRepositoryImp(
            RemoteConfigCache(), get(), get(), get(), get(), get(), get(), get(),
            get(named("LogLogglyMetricService")), get(named("LogMetricsHttpRequest"))
        )
    }

    /**
     * Casts the result to Success and its settings to CatalogSettings; either cast throws if the
     * config failed or has another type.
     */
    private fun pageSearchId(url: String) = runBlocking {
        val config = repository().getRemoteConfig(RemoteConfigType.CATALOG, url, "AR").first()
        ((config as Either.Success).value.settings as CatalogSettings).pageSearchId
    }

    @Test
    fun aCatalogServedOnceAnswersFromTheDeviceWhenTheServiceFails() = runBlocking {
        assertEquals("300", pageSearchId(server.url() + "/rc/android/flow/AR/catalogo_rc.json"))
        val kept = GlobalContext.get().get<IRemoteConfigDataBase>()
        // Polls every 100 ms, for up to 20 s, until a config has been stored; on timeout it goes
        // on and the assert below decides.
        withTimeoutOrNull(20_000) { while (kept.getAllRemoteConfigs().isEmpty()) delay(100) }

        // The missing file makes the service fail, yet a new repository with an empty memory cache
        // still returns "300", so the value comes from the device.
        assertEquals("300", pageSearchId(server.url() + "/rc/android/flow/AR/missing_rc.json"))
    }
}

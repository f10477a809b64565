/*
 * Runs the pack subscription use case against the test server for two accounts and checks the
 * error result each one ends in. packsOf first loads the remote configuration from a class-path
 * resource. It then builds a Retrofit client on the server's /ott/v3/ path, starts the use case on
 * MainScope with the IO dispatcher, and polls its result until it leaves the loading state. The
 * PRM repository given to the source lookup throws on every call, so any path that asks it for a
 * content source fails the test.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.repository.imple.DisneyPacksRepositoryImpl
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.valrorel.domain.usecase.GetContentSourceUseCase
import ar.com.valrorel.prm.domain.PrmRepository
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create
import stubs.flowserver.FlowServer

/** The packs an account may subscribe to, from the OTT stand-in: no offer and a suspended account are their own errors. */
@RunWith(RobolectricTestRunner::class)
class PackErrorsTest : WithStandIn() {
    private val noContentSources = object : PrmRepository {
        override fun sendDrmProxyError(contentType: String, contentId: String) = TODO()
        override fun getContentSource(contentType: String, contentId: String, useSdk: Boolean) = TODO()
        override fun setConcurrencyCheck(status: ConcurrencyEvent, useSdk: Boolean) = TODO()
        override fun getRegisterInfo() = TODO()
        override fun getCdnToken() = TODO()
    }

    private fun packsOf(email: String): PacksSubscriptionUseCaseResult? {
        // The configuration is set before the use case is built, from remote_config.json on the
        // class path next to FlowServer; the !! fails at once if that resource is missing.
        ConfigManager.setConfig(FlowServer::class.java.getResource("/flowserver/static/jsons/android/remote_config.json")!!.readText())
        // Retrofit requires a base URL ending in a slash to resolve the endpoint paths relative to
        // it.
        val retrofit = Retrofit.Builder().baseUrl(server.url() + "/ott/v3/")
            .addConverterFactory(GsonConverterFactory.create()).build()
        // Both services come from the same client, so they share the /ott/v3/ base.
        val useCase = PacksSubscriptionUseCase(DisneyPacksRepositoryImpl(retrofit.create(), retrofit.create()), GetContentSourceUseCase(noContentSources))
        useCase.execute(PacksSubscriptionUseCaseParams.ParametersSubscriptionPacksParams(MainScope(), Dispatchers.IO, email))
        // A null result counts as still loading, so the wait ends only after a value other than
        // loading has been posted.
        until { (useCase.result.value ?: PackSubscriptionListResult.PackSubscriptionListLoading) != PackSubscriptionListResult.PackSubscriptionListLoading }
        return useCase.result.value
    }

    @Test
    fun anAccountWithNoOfferAndASuspendedAccountGetTheirErrors() {
        // Each call builds a new client and use case, so the second account sees no state left by
        // the first.
        assertEquals(PackSubscriptionListResult.PackSubscriptionListNoOfferError, packsOf("nobody@example.com"))
        assertEquals(PackSubscriptionListResult.PackSubscriptionListDefaulterAccountError, packsOf("mora@example.com"))
    }
}

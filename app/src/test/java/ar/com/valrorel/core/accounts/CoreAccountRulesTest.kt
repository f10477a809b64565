/*
 * Covers four core rules: mapping a customer response to the domain per SDK platform, picking the
 * SDK platform, chaining Either steps with carryOn, and when the arrears notice shows in the EPG.
 * Each test builds its own objects; the arrears test reads keys it writes to Settings, so it
 * initialises Settings first.
 */
package ar.com.valrorel.core.accounts

import ar.com.valrorel.core.accounts.data.mappers.toDomain
import ar.com.valrorel.core.accounts.data.remote.models.CustomerResponseData
import ar.com.valrorel.core.accounts.data.remote.models.LocalizationInfo
import ar.com.valrorel.core.accounts.data.remote.models.SubscribedPackagesData
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.mora.data.MoraRepository
import ar.com.valrorel.core.mora.domain.useCases.MoraShownInEPGUseCase
import ar.com.valrorel.core.mora.domain.useCases.ShowMoraInEPGUseCase
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.sdk.data.ISDKPlatformRepositoryImp
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.data.models.SdkMinervaRCInfo
import com.russhwolf.settings.Settings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CoreAccountRulesTest {

    /**
     * Shared by the mapping test: two external id fields with different values, one package with a
     * null name, and a localization whose id and country code are both "UY".
     */
    private val customer = CustomerResponseData(
        id = "c1", externalID = "ext-1", externalId = "other",
        subscribedChannelPackages = listOf(SubscribedPackagesData(7, "Futbol"), SubscribedPackagesData(8, null)),
        localizationInfo = LocalizationInfo(id = "UY", countrycode = "UY", name = "MORA")
    )

    @Test
    fun theCustomerCountryComesFromTheCountryCodeOnM11AndFromTheLocalizationOnM10() {
        val m11 = customer.toDomain(SDKPlatform.M11)
        assertEquals(LocalizationInfo.Country.Uy, m11.countryByLocalization)
        assertEquals("ext-1", m11.externalID)
        // The package with a null name becomes an empty string in packs, while subscribedPackages
        // keeps both ids in their order.
        assertEquals(listOf("Futbol", ""), m11.packs)
        assertEquals(listOf(7, 8), m11.subscribedPackages.map { it.id })
        assertEquals("MORA", m11.regionName)
        val m10 = customer.toDomain(SDKPlatform.M10)
        // The same response mapped for M10 gives Ar instead of Uy, so on M10 the country does not
        // follow the "UY" fields that the M11 mapping uses.
        assertTrue(m10.countryByLocalization is LocalizationInfo.Country.Ar)
    }

    @Test
    fun thePlatformIsM10UntilTheRemoteConfigOrACallChoosesAnother() {
        val repository = ISDKPlatformRepositoryImp()
        assertEquals(SDKPlatform.M10, repository.getSDKPlatform())
        // Remote config info whose platform field is M11 changes the reported platform; the
        // explicit setSDKPlatform call after it takes over again.
        repository.setSdkMinervaRCInfo(SdkMinervaRCInfo("op", "m10", "m11", SDKPlatform.M11, false))
        assertEquals(SDKPlatform.M11, repository.getSDKPlatform())
        repository.setSDKPlatform(SDKPlatform.M10)
        assertEquals(SDKPlatform.M10, repository.getSDKPlatform())
    }

    @Test
    fun aChainStopsAtAFailureOrAStepWithNoResult() = runBlocking {
        val fail: Either<Int, String> = Either.fail("401")
        // carryOn on a failure returns that same failure, not the result of the step.
        assertEquals(fail, fail.carryOn { Either.success(it + 1) })
        // A step returning null makes the whole chain null, so carryOn's result is nullable.
        assertNull(Either.carryOn<Int, String, Int>(Either.success(1)) { null })
        assertEquals(Either.success(2), Either.carryOn(Either.success(1)) { Either.success(it + 1) })
    }

    @Test
    fun theArrearsNoticeShowsOncePerProfileOfACustomerInArrears() {
        com.russhwolf.settings.SettingsInitializer().create(RuntimeEnvironment.getApplication())
        val repository = MoraRepository()
        val show = ShowMoraInEPGUseCase(repository)
        // Sequence expected: no accountId, no notice; profile p1 with the arrears localization,
        // shown; after marking it shown for p1, hidden; a new profile p2 sees it again; any other
        // localization hides it.
        Settings().putString("LOCALIZATION_ID", buildType.COUNTRY_BY_LOCALIZATION_MORA)
        assertFalse(show())
        Settings().putString("accountId", "p1")
        assertTrue(show())
        MoraShownInEPGUseCase(repository)()
        assertFalse(show())
        Settings().putString("accountId", "p2")
        assertTrue(show())
        Settings().putString("LOCALIZATION_ID", "other")
        assertFalse(show())
    }
}

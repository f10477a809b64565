package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.myAccount.bundles.data.BundleService
import ar.com.midarix.attv.android.myminerva.myAccount.bundles.repository.BundleRepository
import ar.com.midarix.attv.android.myminerva.myAccount.bundles.repository.BundleRepositoryImpl
import ar.com.midarix.attv.android.myminerva.recordings.RecordingAPI
import ar.com.midarix.attv.android.myminerva.recordings.RecordingRepository
import ar.com.midarix.attv.android.myminerva.recordings.RecordingRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.ContingencyRepository
import ar.com.midarix.attv.android.myminerva.repository.DisneyPacksRepository
import ar.com.midarix.attv.android.myminerva.repository.DynamicStripeRepository
import ar.com.midarix.attv.android.myminerva.repository.GeoRepository
import ar.com.midarix.attv.android.myminerva.repository.PRMRegisterRepository
import ar.com.midarix.attv.android.myminerva.repository.PRMRepository
import ar.com.midarix.attv.android.myminerva.repository.ProfileRepository
import ar.com.midarix.attv.android.myminerva.repository.PurchaseRepository
import ar.com.midarix.attv.android.myminerva.repository.SearchRepository
import ar.com.midarix.attv.android.myminerva.repository.auth.AuthRepository
import ar.com.midarix.attv.android.myminerva.repository.auth.AuthRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.auth.retrofit.AuthAPI
import ar.com.midarix.attv.android.myminerva.repository.imple.ContingencyRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.DisneyPacksRepositoryImpl
import ar.com.midarix.attv.android.myminerva.repository.imple.DynamicStripeRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.GeoRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.PRMRegisterRepositoryImpl
import ar.com.midarix.attv.android.myminerva.repository.imple.PRMRepositoryImpl
import ar.com.midarix.attv.android.myminerva.repository.imple.ProfileRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.PurchaseRepositoryImpl
import ar.com.midarix.attv.android.myminerva.repository.imple.SearchRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContentAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContingencyAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.DisneyPacksAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.DynamicAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ForceUpdateConfigAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.GeoApi
import ar.com.midarix.attv.android.myminerva.repository.retrofit.PrmAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ProfileAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.PurchaseAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.RemoteConfigAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.SearchAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.SubscriptionsConfigAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.SustainableMetadataAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.SustainableSearchAPI
import ar.com.midarix.attv.android.myminerva.valsaFen.domain.usecase.SaveLastContentSourceDataUseCase
import ar.com.valrorel.core.recordings.domain.useCases.DeleteRecSeriesUseCase
import ar.com.valrorel.core.recordings.domain.useCases.DeleteRecordingUseCase
import ar.com.valrorel.core.recordings.domain.useCases.DeleteScheduleUseCase
import ar.com.valrorel.core.recordings.domain.useCases.GetAllSchedulesUseCase
import ar.com.valrorel.core.recordings.domain.useCases.GetQuotaUseCase
import ar.com.valrorel.core.recordings.domain.useCases.RecAllEmissionsForSeriesUseCase
import ar.com.valrorel.core.recordings.domain.useCases.RecCheckUseCase
import ar.com.valrorel.core.recordings.domain.useCases.RecInfoUseCase
import ar.com.valrorel.core.recordings.domain.useCases.RecSingleEmissionUseCase

import kotlinx.coroutines.CoroutineDispatcher
import retrofit2.Retrofit

// Top-level provider functions that build the Retrofit APIs and the repositories on top of them.

fun provideBundleRepository(service: BundleService): BundleRepository {
    return BundleRepositoryImpl(service)
}

// --- Search ---
fun provideSearchApi(retrofit: Retrofit): SearchAPI {
    // Retrofit builds a proxy for the interface, so the base URL, client and converters all come
    // from the Retrofit passed in. Unless that Retrofit validates eagerly, a bad method annotation
    // fails only on the first call, not here.
    return retrofit.create(SearchAPI::class.java)
}

fun provideSustainableSearchApi(retrofit: Retrofit): SustainableSearchAPI {
    return retrofit.create(SustainableSearchAPI::class.java)
}

fun provideSustainableMetadataApi(retrofit: Retrofit): SustainableMetadataAPI {
    return retrofit.create(SustainableMetadataAPI::class.java)
}

fun provideSearchRepository(
    searchAPI: SearchAPI,
    sustainableSearchAPI: SustainableSearchAPI,
    ioDispatcher: CoroutineDispatcher
): SearchRepository {
    // Arguments are positional, so this order must follow the constructor. The two search APIs are
    // distinct types, so a swap will not compile.
    return SearchRepositoryImp(searchAPI, sustainableSearchAPI, ioDispatcher)
}

// --- Content ---
fun provideContentApi(retrofit: Retrofit): ContentAPI {
    return retrofit.create(ContentAPI::class.java)
}

// --- Recordings ---
fun provideRecordingApi(retrofit: Retrofit): RecordingAPI {
    return retrofit.create(RecordingAPI::class.java)
}

fun provideRecordingRepository(
    recordingAPI: RecordingAPI,
    ioDispatcher: CoroutineDispatcher,
    recCheckUseCase: RecCheckUseCase,
    recSingleEmissionUseCase: RecSingleEmissionUseCase,
    deleteRecordingUseCase: DeleteRecordingUseCase,
    recAllEmissionsForSeriesUseCase: RecAllEmissionsForSeriesUseCase,
    deleteScheduleUseCase: DeleteScheduleUseCase,
    getQuotaUseCase: GetQuotaUseCase,
    deleteRecSeriesUseCase: DeleteRecSeriesUseCase,
    recInfoUseCase: RecInfoUseCase,
    getAllSchedulesUseCase: GetAllSchedulesUseCase
): RecordingRepository {
    // Every argument has its own type, so a reordering here fails to compile rather than wiring
    // the wrong use case.
    return RecordingRepositoryImp(
        recordingAPI,
        ioDispatcher,
        recCheckUseCase,
        recSingleEmissionUseCase,
        deleteRecordingUseCase,
        recAllEmissionsForSeriesUseCase,
        deleteScheduleUseCase,
        getQuotaUseCase,
        deleteRecSeriesUseCase,
        recInfoUseCase,
        getAllSchedulesUseCase
    )
}

// --- Auth ---
fun provideAuthRepository(
    authLoginApi: AuthAPI.Login,
    authAccountApi: AuthAPI.AuthAccount,
    authMainApi: AuthAPI.AuthMain,
    ioDispatcher: CoroutineDispatcher,
    sendLogglyUseCase: SendLogglyUseCase
): AuthRepository {
    // The three AuthAPI members are separate nested interfaces. Each needs its own provider below,
    // and each one must be bound for this to resolve.
    return AuthRepositoryImp(authLoginApi, authAccountApi, authMainApi, ioDispatcher, sendLogglyUseCase)
}

/**
 * Each provider calls create again, so callers get a new proxy unless the injection setup scopes
 * the binding.
 */
fun provideAuthAccountApi(retrofit: Retrofit): AuthAPI.AuthAccount {
    return retrofit.create(AuthAPI.AuthAccount::class.java)
}

fun provideAuthLoginApi(retrofit: Retrofit): AuthAPI.Login {
    return retrofit.create(AuthAPI.Login::class.java)
}

fun provideAuthMainApi(retrofit: Retrofit): AuthAPI.AuthMain {
    return retrofit.create(AuthAPI.AuthMain::class.java)
}

//--- GEO ---
fun provideGeoApi(retrofit: Retrofit): GeoApi {
    return retrofit.create(GeoApi::class.java)
}

fun provideGeoRepository(geoApi: GeoApi): GeoRepository {
    return GeoRepositoryImp(geoApi)
}

// --- SubscriptionsConfig ---
fun provideSubscriptionsConfigAPI(retrofit: Retrofit): SubscriptionsConfigAPI {
    return retrofit.create(SubscriptionsConfigAPI::class.java)
}

fun provideForceUpdateConfigAPI(retrofit: Retrofit): ForceUpdateConfigAPI {
    return retrofit.create(ForceUpdateConfigAPI::class.java)
}

fun provideRemoteConfigAPI(retrofit: Retrofit): RemoteConfigAPI {
    return retrofit.create(RemoteConfigAPI::class.java)
}

// --- DynamicStripe ---
fun provideDynamicApi(retrofit: Retrofit): DynamicAPI {
    return retrofit.create(DynamicAPI::class.java)
}

fun provideDynamicRepository(
    dynamicAPI: DynamicAPI,
    ioDispatcher: CoroutineDispatcher,
    sendLogglyUseCase: SendLogglyUseCase
): DynamicStripeRepository {
    // The dispatcher is handed in rather than created here, so tests can substitute their own.
    return DynamicStripeRepositoryImp(dynamicAPI, ioDispatcher, sendLogglyUseCase)
}

// --- Profiles ---
fun provideProfileApi(retrofit: Retrofit): ProfileAPI {
    return retrofit.create(ProfileAPI::class.java)
}

fun provideProfileRepository(profileAPI: ProfileAPI): ProfileRepository {
    return ProfileRepositoryImp(profileAPI)
}

// ---PRM---
fun providePRMApi(retrofit: Retrofit): PrmAPI {
    return retrofit.create(PrmAPI::class.java)
}

/**
 * PrmAPI.Register is a separate interface from PrmAPI. Both are built from whichever Retrofit the
 * caller supplies, so one may point at a different host.
 */
fun providePRMApiRegister(retrofit: Retrofit): PrmAPI.Register {
    return retrofit.create(PrmAPI.Register::class.java)
}

/**
 * This repository takes only the outer PrmAPI. Register calls go through
 * providePRMRegisterRepository instead.
 */
fun providePRMRepository(
    prmAPI: PrmAPI,
    saveLastContentSourceDataUseCase: SaveLastContentSourceDataUseCase,
    sendLogglyUseCase: SendLogglyUseCase
): PRMRepository {
    return PRMRepositoryImpl(prmAPI, saveLastContentSourceDataUseCase, sendLogglyUseCase)
}

// --- PRMRegister ---
fun providePRMRegisterRepository(
    prmAPI: PrmAPI.Register,
    sendLogglyUseCase: SendLogglyUseCase
): PRMRegisterRepository {
    // The parameter is named prmAPI but is typed PrmAPI.Register, so the plain PrmAPI from
    // providePRMApi cannot be passed here.
    return PRMRegisterRepositoryImpl(prmAPI, sendLogglyUseCase)
}

// --- Contingency ---
fun provideContingencyApi(retrofit: Retrofit): ContingencyAPI {
    return retrofit.create(ContingencyAPI::class.java)
}

fun provideContingencyRepository(contingencyAPI: ContingencyAPI): ContingencyRepository {
    return ContingencyRepositoryImp(contingencyAPI)
}

// --- Purchase ---
fun providePurchaseApi(retrofit: Retrofit): PurchaseAPI {
    return retrofit.create(PurchaseAPI::class.java)
}

fun providePurchaseRepository(
    purchaseAPI: PurchaseAPI,
    sendLogglyUseCase: SendLogglyUseCase
): PurchaseRepository {
    return PurchaseRepositoryImpl(purchaseAPI, sendLogglyUseCase)
}

// --- DisneyPacks ---
fun provideDisneyPacksApi(retrofit: Retrofit): DisneyPacksAPI {
    return retrofit.create(DisneyPacksAPI::class.java)
}

/**
 * CacheAPI is a separate nested interface with its own proxy, so it can be bound to a different
 * Retrofit than the main DisneyPacksAPI.
 */
fun provideDisneyPacksCacheApi(retrofit: Retrofit): DisneyPacksAPI.CacheAPI {
    return retrofit.create(DisneyPacksAPI.CacheAPI::class.java)
}

fun provideDisneyPacksRepository(
    disneyPacksAPI: DisneyPacksAPI,
    disneyPacksCacheAPI: DisneyPacksAPI.CacheAPI
): DisneyPacksRepository {
    // Both APIs must be supplied, and their order follows the constructor. The types differ, so a
    // swap will not compile.
    return DisneyPacksRepositoryImpl(disneyPacksAPI, disneyPacksCacheAPI)
}

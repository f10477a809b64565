/*
 * Builds the app's network stack and wires the repositories and use cases that sit on it, exposing
 * the assembled dependency modules through getAppModules. Each OkHttp client layers a timeout
 * interceptor, shared default handling, optional logging and a session or authorization
 * interceptor. That client is handed to a Retrofit builder whose base URL comes from
 * ConfigManager.getEnvironment() or a fixed literal. Retrofit instances turn API interfaces into
 * implementations, partly through the reified retrofit2 create() extension, and these feed
 * repository constructors, which in turn feed use cases. The environment is read when each
 * provider runs, so ConfigManager must be configured before any Retrofit is built.
 */
package ar.com.midarix.attv.android.myminerva

import android.content.Context
import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.usecase.SendRedShiftLogUseCase
import ar.com.midarix.attv.android.myminerva.continueWatching.ContinueWatchingChangesDataSource
import ar.com.midarix.attv.android.myminerva.continueWatching.LocalContinueWatchingChangesDataSource
import ar.com.midarix.attv.android.myminerva.data.LocalPacksPendingActivationDataSource
import ar.com.midarix.attv.android.myminerva.data.PacksPendingActivationDataSource
import ar.com.midarix.attv.android.myminerva.imageLoader.GlideErrorCache
import ar.com.midarix.attv.android.myminerva.imageLoader.GlideImageLoader
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.myAccount.bundles.data.BundleService
import ar.com.midarix.attv.android.myminerva.myAccount.bundles.repository.BundleRepository
import ar.com.midarix.attv.android.myminerva.myAccount.bundles.repository.BundleRepositoryImpl
import ar.com.midarix.attv.android.myminerva.myList.LocalMyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.myList.MyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase.StoreContentSourceTimeStampUseCase
import ar.com.midarix.attv.android.myminerva.repository.retrofit.RecordingAPI
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.RecordingRepositoryImp
import ar.com.midarix.attv.android.myminerva.useCase.DeleteRecordingsUseCase
import ar.com.midarix.attv.android.myminerva.useCase.DeleteSeasonRecordingUseCase
import ar.com.midarix.attv.android.myminerva.useCase.DeleteSingleRecordingUseCase
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.repository.ContentWatchingRepository
import ar.com.midarix.attv.android.myminerva.repository.ContingencyRepository
import ar.com.midarix.attv.android.myminerva.repository.DisneyPacksRepository
import ar.com.midarix.attv.android.myminerva.repository.DynamicStripeRepository
import ar.com.midarix.attv.android.myminerva.repository.FavoritesRepository
import ar.com.midarix.attv.android.myminerva.repository.FixtureRepository
import ar.com.midarix.attv.android.myminerva.repository.GeoRepository
import ar.com.midarix.attv.android.myminerva.repository.HightlightRepository
import ar.com.midarix.attv.android.myminerva.repository.PRMRegisterRepository
import ar.com.midarix.attv.android.myminerva.repository.PRMRepository
import ar.com.midarix.attv.android.myminerva.repository.ProfileRepository
import ar.com.midarix.attv.android.myminerva.repository.PurchaseRepository
import ar.com.midarix.attv.android.myminerva.repository.SearchRepository
import ar.com.midarix.attv.android.myminerva.repository.auth.AuthRepository
import ar.com.midarix.attv.android.myminerva.repository.auth.AuthRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.auth.retrofit.AuthAPI
import ar.com.midarix.attv.android.myminerva.repository.auth.retrofit.SessionAccAuthInterceptor
import ar.com.midarix.attv.android.myminerva.repository.auth.retrofit.SessionAccAuthInterceptorFullLogs
import ar.com.midarix.attv.android.myminerva.repository.auth.retrofit.SessionMainAuthInterceptor
import ar.com.midarix.attv.android.myminerva.repository.imple.ContentWatchingRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.ContingencyRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.DisneyPacksRepositoryImpl
import ar.com.midarix.attv.android.myminerva.repository.imple.DynamicStripeRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.FavoritesRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.FixtureRepoImpl
import ar.com.midarix.attv.android.myminerva.repository.imple.GeoRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.HightlightRepoImpl
import ar.com.midarix.attv.android.myminerva.repository.imple.PRMRegisterRepositoryImpl
import ar.com.midarix.attv.android.myminerva.repository.imple.PRMRepositoryImpl
import ar.com.midarix.attv.android.myminerva.repository.imple.ProfileRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.PurchaseRepositoryImpl
import ar.com.midarix.attv.android.myminerva.repository.imple.SearchRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContentAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContentWatchingAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContingencyAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.DisneyPacksAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.DynamicAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.FavoritesAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.FixtureAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ForceUpdateConfigAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.GeoApi
import ar.com.midarix.attv.android.myminerva.repository.retrofit.HighlightAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.PrmAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ProfileAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.PurchaseAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.RemoteConfigAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.SearchAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.SubscriptionsConfigAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.SustainableMetadataAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.SustainableSearchAPI
import ar.com.midarix.attv.android.myminerva.useCase.GetChannelNowContentUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetContentPlayDataUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetEmissionLiveTvPlayDataUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetEpisodePlayDataUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetLanguageUseCase
import ar.com.midarix.attv.android.myminerva.useCase.LoginUseCase
import ar.com.midarix.attv.android.myminerva.useCase.MetricsLogsUseCase
import ar.com.midarix.attv.android.myminerva.useCase.OtpUseCase
import ar.com.midarix.attv.android.myminerva.useCase.PostAccountUseCase
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.TimeoutInterceptor
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.retrofit.DisneyCacheInterceptor
import ar.com.midarix.attv.android.myminerva.utils.retrofit.PRMAuthorizationInterceptor
import ar.com.valrorel.prm.domain.useCase.SaveLastContentSourceDataUseCase
import ar.com.midarix.attv.android.myminerva.view.ui.fixture.FixturePoller
import ar.com.valrorel.cdp.domain.usecase.SetHiredPackUseCase
import ar.com.valrorel.core.accounts.domain.useCases.GetAccountUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetProductTypeUseCase
import ar.com.valrorel.core.bookmarks.domain.useCases.DeleteBookmarkUseCase
import ar.com.valrorel.core.content.domain.useCases.GetContentUseCase
import ar.com.valrorel.core.content.domain.useCases.GetDetailModelUseCase
import ar.com.valrorel.core.network.domain.useCase.SetJWTUseCase
import ar.com.valrorel.core.network.domain.useCase.SetUserIdUseCase
import ar.com.valrorel.core.otp.domain.usecases.SendCodeOtpUseCase
import ar.com.valrorel.domain.usecase.GetContentSourceUseCase
import ar.com.valrorel.domain.usecase.PurchaseContentUseCase
import ar.com.valrorel.playback.player.domain.usecase.GetPlayerErrorCodeUseCase
import ar.com.valrorel.playback.player.domain.usecase.analytics.youbora.usecase.YouboraFatalErrorUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create

/**
 * Returns the appModules value as it stands, so the provider graph is registered wherever that
 * value is defined and consumed.
 */
fun getAppModules() = appModules

/**
 * Builds a Retrofit instance for the packs services under ottServicesV3Path, using 50-second
 * timeouts and no response cache.
 */
fun provideDisneyPacksRetrofit(): Retrofit {
    // A new client is built on every call, so it gets its own connection pool and dispatcher
    // rather than sharing those of the clients below.
    val httpClient = OkHttpClient.Builder()
        .readTimeout(50, TimeUnit.SECONDS)
        .connectTimeout(50, TimeUnit.SECONDS)
        .addInterceptor(TimeoutInterceptor())
        .addInterceptor(SessionAccAuthInterceptorFullLogs())
        .addInterceptor(object : Interceptor {
            // Application interceptors run in the order they were added. This one therefore
            // receives the request after TimeoutInterceptor and SessionAccAuthInterceptorFullLogs
            // have handled it.
            override fun intercept(chain: Interceptor.Chain): Response {
                // The whole chain step is delegated to Utils.buildDefaultInterceptor, which must
                // produce the Response itself.
                return Utils.buildDefaultInterceptor(chain)
            }
        })
        .cache(null)
        .build()

    // Retrofit rejects a base URL whose path does not end in a slash, so baseUrl plus
    // ottServicesV3Path must form a path ending in one.
    val environment = ConfigManager.getEnvironment()
    // Endpoint paths in the API interface resolve against this base. A leading slash in an
    // endpoint would replace the ottServicesV3Path segment instead of appending to it.
    return Retrofit.Builder()
        .baseUrl("${environment.baseUrl}${environment.ottServicesV3Path}")
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Builds the cached variant of the packs Retrofit: responses may be stored on disk and the cache
 * network interceptor sits between the cache and the network.
 */
fun provideDisneyPacksCacheRetrofit(): Retrofit {
    // Worked value: 10 * 1024 * 1024 = 10,485,760 bytes. OkHttp evicts least recently used entries
    // once the directory exceeds this size.
    val cacheSize = 10 * 1024 * 1024 // 10 MB
    // FlowApp.applicationContext() must already be available when this runs, since the cache
    // directory is resolved from it at build time.
    val baseDir = FlowApp.applicationContext().cacheDir
    // The directory name is fixed, so every client built by this function points at the same
    // on-disk location; OkHttp expects one Cache instance per directory.
    val cacheDirectory = File(baseDir, "http-cache")
    val cache = Cache(cacheDirectory, cacheSize.toLong())

    // This client omits the full-logs session interceptor used by the uncached packs client and
    // uses SessionAccAuthInterceptor instead.
    val httpClient = OkHttpClient.Builder()
        .readTimeout(50, TimeUnit.SECONDS)
        .connectTimeout(50, TimeUnit.SECONDS)
        .addInterceptor(TimeoutInterceptor())
        .addInterceptor(object : Interceptor {
            // Runs second, after TimeoutInterceptor, and sees the request before the session
            // interceptor added next has touched it.
            override fun intercept(chain: Interceptor.Chain): Response {
                // The Response returned here has already passed through the session, logging and
                // cache layers further down the chain.
                return Utils.buildDefaultInterceptor(chain)
            }
        })
        .addInterceptor(SessionAccAuthInterceptor())
        .addNetworkInterceptor(DisneyCacheInterceptor())
        .addInterceptor(object : Interceptor {
            // Added after the session interceptor, so this logging step receives the request as
            // modified by that interceptor. The tag string only labels the log source.
            override fun intercept(chain: Interceptor.Chain): Response {
                // The tag names this provider so log entries can be told apart from the other
                // clients that call buildLogglyInterceptor.
                return Utils.buildLogglyInterceptor("provideDisneyCacheRetrofit", chain)
            }
        })
        .cache(cache)
        .build()

    // As with the uncached packs client, the base path comes from ottServicesV3Path, so both
    // Retrofits address the same service root and differ only in client behaviour.
    val environment = ConfigManager.getEnvironment()
    // The Gson converter deserialises response bodies; a cache hit yields the stored body, which
    // then goes through the same converter as a network response.
    return Retrofit.Builder()
        .baseUrl("${environment.baseUrl}${environment.ottServicesV3Path}")
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Builds the Retrofit for the bundle service used by BundleService, with 50-second timeouts and
 * account-session authorization.
 */
fun provideBundleRetrofit(): Retrofit {
    // No cache and no logging interceptor are configured, so bundle calls always go to the network
    // and are not passed to buildLogglyInterceptor.
    val httpClient = OkHttpClient.Builder()
        .readTimeout(50, TimeUnit.SECONDS)
        .connectTimeout(50, TimeUnit.SECONDS)
        .addInterceptor(TimeoutInterceptor())
        .addInterceptor(object : Interceptor {
            // Runs before SessionAccAuthInterceptor, so the default handling sees the request
            // without whatever that interceptor adds.
            override fun intercept(chain: Interceptor.Chain): Response {
                // Delegates to the shared default handler, which must return the Response for the
                // rest of the chain.
                return Utils.buildDefaultInterceptor(chain)
            }
        })
        .addInterceptor(SessionAccAuthInterceptor())
        .build()

    // The base URL is a fixed literal rather than coming from ConfigManager, so switching
    // environments does not change where bundle requests go.
    return Retrofit.Builder()
        .baseUrl("https://bundles.provider.example/")
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Builds a Retrofit for the PRM path with 10-second timeouts, much shorter than the 50 seconds
 * used by the packs and bundle clients.
 */
fun providePRMRetrofit(): Retrofit {
    // Read timeout applies to each read, not to the whole call, so a slow but steady response can
    // exceed 10 seconds in total.
    val httpClient = OkHttpClient.Builder()
        .readTimeout(10, TimeUnit.SECONDS)
        .connectTimeout(10, TimeUnit.SECONDS)
        .addInterceptor(TimeoutInterceptor())
        .addInterceptor(object : Interceptor {
            // First of three application interceptors after TimeoutInterceptor: default handling,
            // then PRM authorization, then logging.
            override fun intercept(chain: Interceptor.Chain): Response {
                // Delegates the step to Utils.buildDefaultInterceptor, which must produce the
                // Response.
                return Utils.buildDefaultInterceptor(chain)
            }
        })
        .addInterceptor(PRMAuthorizationInterceptor())
        .addInterceptor(object : Interceptor {
            // Placed after PRMAuthorizationInterceptor, so the logged request already carries
            // anything that interceptor added.
            override fun intercept(chain: Interceptor.Chain): Response {
                // The tag identifies this client in logs; it is the only distinguishing input
                // passed to buildLogglyInterceptor.
                return Utils.buildLogglyInterceptor("providePRMRetrofit", chain)
            }
        })
        .build()

    // Shares the prmPath base with providePRMRegisterRetrofit; only the client differs, because
    // that function receives its client from the caller.
    val environment = ConfigManager.getEnvironment()
    // baseUrl plus prmPath must end in a slash for Retrofit to accept it.
    return Retrofit.Builder()
        .baseUrl("${environment.baseUrl}${environment.prmPath}")
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Uses the bare baseUrl with no API path, so endpoints on this Retrofit must carry their full path
 * relative to the host root.
 */
fun provideRetrofitWithoutApiPath(okHttpClient: OkHttpClient): Retrofit {
    // The client is supplied by the caller, which decides timeouts and authentication for this
    // Retrofit.
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Base URL is a fixed literal independent of the environment; the injected client supplies any
 * authentication.
 */
fun provideRetrofitWitApiPathSearchPrime(okHttpClient: OkHttpClient): Retrofit {
    // Retrofit requires this base to end in a slash, which the literal does.
    return Retrofit.Builder()
        .baseUrl("https://search.provider.example/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Builds the main API Retrofit at baseUrl plus apiPath and records both values in Crashlytics
 * before returning.
 */
fun provideRetrofit(authAccOkHttpClient: OkHttpClient): Retrofit {
    // Read once and reused for the Crashlytics keys and the base URL, so both always describe the
    // same environment.
    val environment = ConfigManager.getEnvironment()
    // Custom keys are attached to later crash reports, so a crash can be matched to the server it
    // was talking to. Calling this again overwrites the previous values.
    FirebaseCrashlytics.getInstance()
        .setCustomKey("baseUrl", environment.baseUrl)
    // apiPath is recorded separately from baseUrl, so each part of the combined base URL can be
    // read on its own in crash reports.
    FirebaseCrashlytics.getInstance()
        .setCustomKey("apiPath", environment.apiPath)

    // The combined base URL must end with a slash; with apiPath empty, baseUrl alone must end in
    // one.
    return Retrofit.Builder()
        .baseUrl("${environment.baseUrl}${environment.apiPath}")
        .client(authAccOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Same prmPath base as providePRMRetrofit, but the client comes from the caller instead of being
 * built here with PRMAuthorizationInterceptor.
 */
fun providePRMRegisterRetrofit(authAccOkHttpClient: OkHttpClient): Retrofit {
    // The environment is read on each call, so a Retrofit built after a configuration change
    // points at the new server.
    val environment = ConfigManager.getEnvironment()
    // Feeds providePRMApiRegister, which creates PrmAPI.Register from this Retrofit.
    return Retrofit.Builder()
        .baseUrl("${environment.baseUrl}${environment.prmPath}")
        .client(authAccOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Bare-host Retrofit meant for the account-auth client; it is structurally identical to
 * provideAuthMainRetrofit and provideProfileRetrofit, and only the supplied client differs.
 */
fun provideAuthAccountRetrofit(authAccOkHttpClient: OkHttpClient): Retrofit {
    // No API path is appended, so AuthAPI.AuthAccount endpoints resolve from the host root.
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().baseUrl)
        .client(authAccOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Bare-host Retrofit for the main-auth client passed in; AuthAPI.AuthMain is created from it.
 */
fun provideAuthMainRetrofit(mainAuthOkHttpClient: OkHttpClient): Retrofit {
    // Which session interceptor applies depends entirely on the client the caller passes.
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().baseUrl)
        .client(mainAuthOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Bare-host Retrofit for ProfileAPI; the parameter name suggests the main-auth client, but any
 * OkHttpClient is accepted.
 */
fun provideProfileRetrofit(mainAuthOkHttpClient: OkHttpClient): Retrofit {
    // Base URL is resolved from the current environment at call time.
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().baseUrl)
        .client(mainAuthOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Fixed literal base for subscription configuration; ConfigManager is not consulted.
 */
fun provideSubscriptionsConfigRetrofit(okHttpClient: OkHttpClient): Retrofit {
    // Endpoints on SubscriptionsConfigAPI resolve under the common/ segment of this base as long
    // as they carry no leading slash.
    return Retrofit.Builder()
        .baseUrl("https://configs.provider.example/common/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Fixed literal base for force-update configuration, independent of the environment.
 */
fun provideForceUpdateConfigRetrofit(okHttpClient: OkHttpClient): Retrofit {
    // The mobile/ segment stays in every request unless an endpoint path starts with a slash.
    return Retrofit.Builder()
        .baseUrl("https://assets.provider.example/mobile/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Literal base URL that does not depend on ConfigManager, so RemoteConfigAPI requests go to the
 * same host in every environment.
 */
fun provideRemoteConfigRetrofit(okHttpClient: OkHttpClient): Retrofit {
    // Whatever client the caller supplies determines the timeouts and interceptors for remote
    // config calls.
    return Retrofit.Builder()
        .baseUrl("https://jsons")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Uses contingencyBaseUrl, a separate environment field, so contingency calls can target a
 * different host than baseUrl.
 */
fun provideContingencyRetrofit(okHttpClient: OkHttpClient): Retrofit {
    // contingencyBaseUrl must be a valid URL ending in a slash, or Retrofit throws while building.
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().contingencyBaseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
/**
 * Bare-host Retrofit used for AuthAPI.Login; the caller provides a client, typically without a
 * session interceptor since login precedes a session.
 */
fun provideAuthLoginRetrofit(okHttpClient: OkHttpClient): Retrofit {
    // Built the same way as the other bare-host Retrofits; only the injected client distinguishes
    // them.
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Uses the environment's geoUrl as the base, separate from baseUrl.
 */
fun provideGeoRetrofit(okHttpClient: OkHttpClient): Retrofit {
    // geoUrl must parse as an HTTP URL, otherwise Retrofit.Builder.baseUrl throws.
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().geoUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Retrofit for HighlightAPI rooted at the environment's highlightUrl, using the caller's client.
 */
fun provideHighlight(authAccOkHttpClient: OkHttpClient): Retrofit {
    // highlightUrl is read per call, so rebuilt instances follow environment changes.
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().highlightUrl)
        .client(authAccOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Retrofit for FixtureAPI rooted at the environment's fixtureUrl.
 */
fun provideFixture(authAccOkHttpClient: OkHttpClient): Retrofit {
    // Same construction as provideHighlight, with a different base URL field.
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().fixtureUrl)
        .client(authAccOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * Builds an OkHttpClient whose chain depends on clientType. Worked example: no arguments give a
 * BASIC client with 10-second read and connect timeouts, and (30, ACCOUNT_JWT) gives 30-second
 * timeouts plus the account session interceptor.
 */
fun provideOkHttpClient(
    timeoutInSeconds: Long = 10,
    clientType: OkHttpClientType = OkHttpClientType.BASIC,
): OkHttpClient {
    // Used as an expression, this when must cover every OkHttpClientType constant, so adding a
    // constant requires a new branch here.
    return when (clientType) {
        // No session interceptor, so requests carry only what the default handler adds.
        OkHttpClientType.BASIC -> {
            // BASIC OkHttpClient for public services
            OkHttpClient.Builder()
                .readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .addInterceptor(TimeoutInterceptor())
                .addInterceptor(object : Interceptor {
                    // Runs right after TimeoutInterceptor in every branch, ahead of logging.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Delegates to the shared default handler, which returns the Response for
                        // this step.
                        return Utils.buildDefaultInterceptor(chain)
                    }
                })
                .addInterceptor(object : Interceptor {
                    // The log tag differs per branch, which is the only way logs show which client
                    // type made a call.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Logging is the innermost interceptor in the BASIC chain, so it sees the
                        // request as last modified before the network.
                        return Utils.buildLogglyInterceptor("provideOkHttpClient", chain)
                    }
                })
                .build()
        }

        // Same chain as BASIC plus SessionMainAuthInterceptor, added last.
        OkHttpClientType.MAIN_JWT -> {
            // JWT OkHttpClient for main services
            OkHttpClient.Builder()
                .readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .addInterceptor(TimeoutInterceptor())
                .addInterceptor(object : Interceptor {
                    // Default handling comes before logging and session handling, matching the
                    // BASIC order.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Delegates to Utils.buildDefaultInterceptor for this step.
                        return Utils.buildDefaultInterceptor(chain)
                    }
                })
                .addInterceptor(object : Interceptor {
                    // Logging runs before SessionMainAuthInterceptor, so the logged request lacks
                    // anything that interceptor adds, while the logged response has passed back
                    // through it.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // The tag names the main-auth client in logs.
                        return Utils.buildLogglyInterceptor("provideMainAuthOkHttpClient", chain)
                    }
                })
                .addInterceptor(
                    SessionMainAuthInterceptor(
                    )
                )
                .build()
        }

        // Same chain as MAIN_JWT but with SessionAccAuthInterceptor in the innermost position.
        OkHttpClientType.ACCOUNT_JWT -> {
            // JWT OkHttpClient for account services
            OkHttpClient.Builder()
                .readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .addInterceptor(TimeoutInterceptor())
                .addInterceptor(object : Interceptor {
                    // Default handling precedes logging and the account session interceptor.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Delegates to the shared default handler.
                        return Utils.buildDefaultInterceptor(chain)
                    }
                })
                .addInterceptor(object : Interceptor {
                    // Logging sits before SessionAccAuthInterceptor, so session additions to the
                    // request are not in what it receives.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // The tag names the account-auth client in logs.
                        return Utils.buildLogglyInterceptor("provideAccountAuthOkHttpClient", chain)
                    }
                })
                .addInterceptor(SessionAccAuthInterceptor())
                .build()
        }
    }
}

// Top-level provider functions that build the Retrofit APIs and the repositories on top of them.

fun provideBundleRepository(service: BundleService): BundleRepository {
    // Wraps BundleService in BundleRepositoryImpl, with the interface type returned so callers
    // depend only on BundleRepository.
    return BundleRepositoryImpl(service)
}

// --- Search ---
fun provideSearchApi(retrofit: Retrofit): SearchAPI {
    // Retrofit creates a runtime proxy for SearchAPI; each call returns a new proxy bound to the
    // given Retrofit's base URL and client.
    return retrofit.create(SearchAPI::class.java)
}

/**
 * SustainableSearchAPI is created from whichever Retrofit the caller supplies, which can differ
 * from the one used for SearchAPI.
 */
fun provideSustainableSearchApi(retrofit: Retrofit): SustainableSearchAPI {
    // Interface validation by Retrofit happens lazily per method unless validateEagerly is set, so
    // a bad annotation surfaces on first call.
    return retrofit.create(SustainableSearchAPI::class.java)
}

/**
 * Creates SustainableMetadataAPI from the supplied Retrofit; no repository in this file consumes
 * it directly.
 */
fun provideSustainableMetadataApi(retrofit: Retrofit): SustainableMetadataAPI {
    // The base URL of the given Retrofit determines where metadata requests go.
    return retrofit.create(SustainableMetadataAPI::class.java)
}

/**
 * The repository receives two search APIs plus a dispatcher, so the choice between them is made
 * inside SearchRepositoryImp.
 */
fun provideSearchRepository(
    searchAPI: SearchAPI,
    sustainableSearchAPI: SustainableSearchAPI,
    ioDispatcher: CoroutineDispatcher
): SearchRepository {
    // Arguments are positional; their order must match the SearchRepositoryImp constructor.
    return SearchRepositoryImp(searchAPI, sustainableSearchAPI, ioDispatcher)
}

// --- Content ---
fun provideContentApi(retrofit: Retrofit): ContentAPI {
    // ContentAPI proxy from the supplied Retrofit; ContentRepository itself is built elsewhere and
    // only consumed below by provideGetChannelNowContentUseCase.
    return retrofit.create(ContentAPI::class.java)
}

// --- Recordings ---
fun provideRecordingApi(retrofit: Retrofit): RecordingAPI {
    // RecordingAPI proxy built from the Retrofit the caller passes.
    return retrofit.create(RecordingAPI::class.java)
}

/**
 * Returns RecordingRepositoryImp behind the RecordingRepository interface, which the three
 * recording-deletion use cases below depend on.
 */
fun provideRecordingRepository(
    recordingAPI: RecordingAPI,
    ioDispatcher: CoroutineDispatcher,
): RecordingRepository {
    // The tree's repository goes over the recordings REST API alone.
    return RecordingRepositoryImp(recordingAPI, ioDispatcher)
}

// --- Auth ---
fun provideAuthRepository(
    authLoginApi: AuthAPI.Login,
    authAccountApi: AuthAPI.AuthAccount,
    authMainApi: AuthAPI.AuthMain,
    ioDispatcher: CoroutineDispatcher,
    sendLogglyUseCase: SendLogglyUseCase
): AuthRepository {
    // Combines the three auth API interfaces into one repository; each may come from a Retrofit
    // with a different client, so login, account and main calls can use different interceptors.
    return AuthRepositoryImp(authLoginApi, authAccountApi, authMainApi, ioDispatcher, sendLogglyUseCase)
}

/**
 * AuthAPI.AuthAccount comes from whichever Retrofit is passed, normally the one from
 * provideAuthAccountRetrofit.
 */
fun provideAuthAccountApi(retrofit: Retrofit): AuthAPI.AuthAccount {
    // Nested interfaces are created like any other; Retrofit only needs the interface class.
    return retrofit.create(AuthAPI.AuthAccount::class.java)
}

/**
 * AuthAPI.Login proxy created from the supplied Retrofit.
 */
fun provideAuthLoginApi(retrofit: Retrofit): AuthAPI.Login {
    // Separate creation per nested interface lets each use its own base URL and client.
    return retrofit.create(AuthAPI.Login::class.java)
}

/**
 * AuthAPI.AuthMain proxy from the supplied Retrofit.
 */
fun provideAuthMainApi(retrofit: Retrofit): AuthAPI.AuthMain {
    // Same pattern as the other AuthAPI providers.
    return retrofit.create(AuthAPI.AuthMain::class.java)
}

//--- GEO ---
fun provideGeoApi(retrofit: Retrofit): GeoApi {
    // GeoApi proxy, normally paired with the geoUrl-based Retrofit.
    return retrofit.create(GeoApi::class.java)
}

/**
 * GeoRepositoryImp takes only the API, with no dispatcher parameter.
 */
fun provideGeoRepository(geoApi: GeoApi): GeoRepository {
    // Returned as GeoRepository so callers don't depend on the implementation class.
    return GeoRepositoryImp(geoApi)
}

// --- SubscriptionsConfig ---
fun provideSubscriptionsConfigAPI(retrofit: Retrofit): SubscriptionsConfigAPI {
    // SubscriptionsConfigAPI proxy from the supplied Retrofit.
    return retrofit.create(SubscriptionsConfigAPI::class.java)
}

/**
 * ForceUpdateConfigAPI proxy from the supplied Retrofit.
 */
fun provideForceUpdateConfigAPI(retrofit: Retrofit): ForceUpdateConfigAPI {
    // Requests resolve against that Retrofit's base URL.
    return retrofit.create(ForceUpdateConfigAPI::class.java)
}

/**
 * RemoteConfigAPI proxy from the supplied Retrofit.
 */
fun provideRemoteConfigAPI(retrofit: Retrofit): RemoteConfigAPI {
    // The Retrofit passed determines host and client for remote config.
    return retrofit.create(RemoteConfigAPI::class.java)
}

// --- DynamicStripe ---
fun provideDynamicApi(retrofit: Retrofit): DynamicAPI {
    // DynamicAPI proxy used by the stripe repository below.
    return retrofit.create(DynamicAPI::class.java)
}

/**
 * The stripe repository also receives SendLogglyUseCase, so it can report through it as well as
 * return data.
 */
fun provideDynamicRepository(
    dynamicAPI: DynamicAPI,
    ioDispatcher: CoroutineDispatcher,
    sendLogglyUseCase: SendLogglyUseCase
): DynamicStripeRepository {
    // Positional arguments must follow the DynamicStripeRepositoryImp constructor order.
    return DynamicStripeRepositoryImp(dynamicAPI, ioDispatcher, sendLogglyUseCase)
}

// --- Profiles ---
fun provideProfileApi(retrofit: Retrofit): ProfileAPI {
    // ProfileAPI proxy from the supplied Retrofit.
    return retrofit.create(ProfileAPI::class.java)
}

/**
 * Wraps ProfileAPI without a dispatcher or logging dependency.
 */
fun provideProfileRepository(profileAPI: ProfileAPI): ProfileRepository {
    // Returned as the ProfileRepository interface.
    return ProfileRepositoryImp(profileAPI)
}

// ---PRM---
fun providePRMApi(retrofit: Retrofit): PrmAPI {
    // PrmAPI proxy; its nested Register interface is created separately by providePRMApiRegister.
    return retrofit.create(PrmAPI::class.java)
}

/**
 * PrmAPI.Register proxy, used only by the register repository.
 */
fun providePRMApiRegister(retrofit: Retrofit): PrmAPI.Register {
    // Can come from a different Retrofit than PrmAPI, for example the prmPath Retrofit with a
    // caller-supplied client.
    return retrofit.create(PrmAPI.Register::class.java)
}

/**
 * The PRM repository also gets SaveLastContentSourceDataUseCase, which the play-data use case
 * below receives too.
 */
fun providePRMRepository(
    prmAPI: PrmAPI,
    saveLastContentSourceDataUseCase: SaveLastContentSourceDataUseCase,
    sendLogglyUseCase: SendLogglyUseCase
): PRMRepository {
    // Positional arguments must match the PRMRepositoryImpl constructor order.
    return PRMRepositoryImpl(prmAPI, saveLastContentSourceDataUseCase, sendLogglyUseCase)
}

// --- PRMRegister ---
fun providePRMRegisterRepository(
    prmAPI: PrmAPI.Register,
    sendLogglyUseCase: SendLogglyUseCase
): PRMRegisterRepository {
    // Register repository takes the nested Register API and the logging use case.
    return PRMRegisterRepositoryImpl(prmAPI, sendLogglyUseCase)
}

// --- Contingency ---
fun provideContingencyApi(retrofit: Retrofit): ContingencyAPI {
    // ContingencyAPI proxy, normally paired with the contingencyBaseUrl Retrofit.
    return retrofit.create(ContingencyAPI::class.java)
}

/**
 * The contingency repository is later passed to provideLoginUseCase.
 */
fun provideContingencyRepository(contingencyAPI: ContingencyAPI): ContingencyRepository {
    // Returned behind ContingencyRepository.
    return ContingencyRepositoryImp(contingencyAPI)
}

// --- Purchase ---
fun providePurchaseApi(retrofit: Retrofit): PurchaseAPI {
    // PurchaseAPI proxy from the supplied Retrofit.
    return retrofit.create(PurchaseAPI::class.java)
}

/**
 * Purchase repository combines the API with the logging use case.
 */
fun providePurchaseRepository(
    purchaseAPI: PurchaseAPI,
    sendLogglyUseCase: SendLogglyUseCase
): PurchaseRepository {
    // Positional order must match PurchaseRepositoryImpl.
    return PurchaseRepositoryImpl(purchaseAPI, sendLogglyUseCase)
}

// --- DisneyPacks ---
fun provideDisneyPacksApi(retrofit: Retrofit): DisneyPacksAPI {
    // Uncached packs API proxy; the Retrofit passed decides whether the full-logs client is used.
    return retrofit.create(DisneyPacksAPI::class.java)
}

/**
 * CacheAPI proxy, meant for the Retrofit whose client holds the 10 MB disk cache.
 */
fun provideDisneyPacksCacheApi(retrofit: Retrofit): DisneyPacksAPI.CacheAPI {
    // Keeping this as a separate interface means only its endpoints go through the cached client.
    return retrofit.create(DisneyPacksAPI.CacheAPI::class.java)
}

/**
 * The packs repository receives both the uncached and cached APIs, so the choice between
 * network-only and cacheable calls is made per endpoint inside the implementation.
 */
fun provideDisneyPacksRepository(
    disneyPacksAPI: DisneyPacksAPI,
    disneyPacksCacheAPI: DisneyPacksAPI.CacheAPI
): DisneyPacksRepository {
    // Argument order (uncached, cached) must match DisneyPacksRepositoryImpl.
    return DisneyPacksRepositoryImpl(disneyPacksAPI, disneyPacksCacheAPI)
}

// Favorites

fun provideFavoritesApi(retrofit: Retrofit): FavoritesAPI = retrofit.create()

/**
 * FavoritesAPI here comes from the reified create() extension, whose interface type is inferred
 * from the declared return type.
 */
fun provideFavoritesRepository(favoritesAPI: FavoritesAPI): FavoritesRepository =
    FavoritesRepositoryImp(favoritesAPI)


// ContentWatching

fun provideContentWatchingApi(retrofit: Retrofit): ContentWatchingAPI =
    retrofit.create()

/**
 * Content-watching repository combines its API, the IO dispatcher and DeleteBookmarkUseCase.
 */
fun provideContentWatchingRepository(
    contentWatchingAPI: ContentWatchingAPI,
    ioDispatcher: CoroutineDispatcher,
    deleteBookmarkUseCase: DeleteBookmarkUseCase,
): ContentWatchingRepository =
    ContentWatchingRepositoryImp(contentWatchingAPI, ioDispatcher, deleteBookmarkUseCase)

/**
 * Builds GetChannelNowContentUseCase from the ContentRepository supplied by the caller.
 */
fun provideGetChannelNowContentUseCase(
    contentRepository: ContentRepository,
): GetChannelNowContentUseCase {
    // A new instance per call; sharing is decided by the caller.
    return GetChannelNowContentUseCase(contentRepository)
}


// Recordings

fun provideDeleteSingleRecordingsUseCase(recordingRepository: RecordingRepository): DeleteSingleRecordingUseCase =
    DeleteSingleRecordingUseCase(recordingRepository)

/**
 * Season-level deletion use case built on the same RecordingRepository as the single-recording
 * one.
 */
fun provideDeleteSeasonRecordingsUseCase(recordingRepository: RecordingRepository): DeleteSeasonRecordingUseCase =
    DeleteSeasonRecordingUseCase(recordingRepository)

/**
 * DeleteRecordingsUseCase gets the repository plus both narrower deletion use cases, so it can
 * route to single or season deletion itself.
 */
fun provideDeleteRecordingsUseCase(
    recordingRepository: RecordingRepository,
    deleteSingleRecordingUseCase: DeleteSingleRecordingUseCase,
    deleteSeasonRecordingUseCase: DeleteSeasonRecordingUseCase,
): DeleteRecordingsUseCase =
    DeleteRecordingsUseCase(
        recordingRepository,
        deleteSingleRecordingUseCase,
        deleteSeasonRecordingUseCase
    )

// use cases: Login
fun provideLoginUseCase(
    contingencyRepository: ContingencyRepository,
    authRepository: AuthRepository,
    postAccountUseCase: PostAccountUseCase,
    setHiredPackUseCase: SetHiredPackUseCase,
    setJWTUseCase: SetJWTUseCase,
    sdkLoginUseCase: ar.com.valrorel.core.login.domain.useCases.LoginUseCase,
    getAccountUseCases: GetAccountUseCases,
    setUserIdUseCase: SetUserIdUseCase,
    sendLogglyUseCase: SendLogglyUseCase,
    getProductTypeUseCase: GetProductTypeUseCase,
    metricsLogsUseCase: MetricsLogsUseCase,
): LoginUseCase = LoginUseCase(
    contingencyRepository,
    authRepository,
    postAccountUseCase,
    setHiredPackUseCase,
    setJWTUseCase,
    sdkLoginUseCase,
    getAccountUseCases,
    setUserIdUseCase,
    sendLogglyUseCase,
    getProductTypeUseCase,
    metricsLogsUseCase
)

// use cases: OTP
fun provideOtpUseCase(
    authRepository: AuthRepository,
    sendCodeOtpUseCase: SendCodeOtpUseCase,
): OtpUseCase = OtpUseCase(authRepository, sendCodeOtpUseCase)

/**
 * Named arguments map each dependency by parameter name, so reordering the
 * GetContentPlayDataUseCase constructor does not silently swap two same-typed parameters.
 */
fun provideGetVODPlayDataUseCase(
    prmRepository: PRMRepository,
    saveLastContentSourceDataUseCase: SaveLastContentSourceDataUseCase,
    storeContentSourceTimeStamp: StoreContentSourceTimeStampUseCase,
    sendRedShiftLogUseCase: SendRedShiftLogUseCase,
    youboraFatalErrorUseCase: YouboraFatalErrorUseCase,
    getContentSourceUseCase: GetContentSourceUseCase,
    getDetailModelUseCase: GetDetailModelUseCase,
    getPlayerErrorCodeUseCase: GetPlayerErrorCodeUseCase,
    purchaseContentUseCase: PurchaseContentUseCase,
): GetContentPlayDataUseCase =
    GetContentPlayDataUseCase(
        prmRepository = prmRepository,
        saveLastContentSourceDataUseCase = saveLastContentSourceDataUseCase,
        storeContentSourceTimeStamp = storeContentSourceTimeStamp,
        sendRedShiftLogUseCase = sendRedShiftLogUseCase,
        youboraFatalErrorUseCase = youboraFatalErrorUseCase,
        getContentSourceUseCase = getContentSourceUseCase,
        getDetailModelUseCase = getDetailModelUseCase,
        getPlayerErrorCodeUseCase = getPlayerErrorCodeUseCase,
        purchaseContentUseCase = purchaseContentUseCase
    )

/**
 * Provides FixtureAPI
 */
fun provideFixtureApi(retrofit: Retrofit): FixtureAPI =
    retrofit.create()

/**
 * Provides FixtureRepository
 */
fun provideFixtureRepo(fixtureAPI: FixtureAPI): FixtureRepository =
    FixtureRepoImpl(fixtureAPI)

/**
 * Provides HighlightAPI
 */
fun provideHightlightApi(retrofit: Retrofit): HighlightAPI =
    retrofit.create()

/**
 * Wraps HighlightAPI in HightlightRepoImpl behind HightlightRepository.
 */
fun provideHightlightRepo(highlightAPI: HighlightAPI): HightlightRepository =
    HightlightRepoImpl(highlightAPI)

/**
 * FixturePoller is constructed with only the dispatcher it runs on.
 */
fun provideFixturePoller(ioDispatcher: CoroutineDispatcher): FixturePoller {
    // Each call creates a separate poller.
    return FixturePoller(ioDispatcher)
}

/**
 * Local data source for packs pending activation, given a Context and the dispatcher it runs on.
 */
fun providePacksPendingActivationDataSource(
    context: Context,
    ioDispatcher: CoroutineDispatcher,
): PacksPendingActivationDataSource {
    // Returned behind PacksPendingActivationDataSource.
    return LocalPacksPendingActivationDataSource(context, ioDispatcher)
}

/**
 * Local my-list change source, built from the Context alone.
 */
fun provideMyListChangesDataSource(
    context: Context,
): MyListChangesDataSource = LocalMyListChangesDataSource(context)

/**
 * Local continue-watching change source, built from the Context alone.
 */
fun provideContinueWatchingChangesDataSource(
    context: Context,
): ContinueWatchingChangesDataSource = LocalContinueWatchingChangesDataSource(context)

/**
 * The episode play-data use case reuses GetContentPlayDataUseCase and adds GetContentUseCase.
 */
fun provideEpisodePlayDataUseCase(
    getContentPlayDataUseCase: GetContentPlayDataUseCase,
    getContentUseCase: GetContentUseCase,
): GetEpisodePlayDataUseCase {
    // Named arguments keep the two use-case parameters from being swapped.
    return GetEpisodePlayDataUseCase(
        getContentPlayDataUseCase = getContentPlayDataUseCase,
        getContentUseCase = getContentUseCase
    )
}

/**
 * The live-TV emission use case depends only on GetContentPlayDataUseCase.
 */
fun provideEmisionLiveTvPlayDataUseCase(
    getContentPlayDataUseCase: GetContentPlayDataUseCase,
): GetEmissionLiveTvPlayDataUseCase {
    // Named argument ties the dependency to its constructor parameter.
    return GetEmissionLiveTvPlayDataUseCase(
        getContentPlayDataUseCase = getContentPlayDataUseCase
    )
}

/**
 * GetLanguageUseCase takes no dependencies.
 */
fun provideGetLanguageUseCase(): GetLanguageUseCase {
    // A fresh instance is returned on every call.
    return GetLanguageUseCase()
}

/**
 * Returns the Glide-backed loader behind the ImageLoader interface, with GlideErrorCache passed in
 * as errorCache.
 */
fun provideGlideImageLoader(context: Context, glideErrorCache: GlideErrorCache): ImageLoader {
    // Named arguments bind context and errorCache explicitly in the GlideImageLoader constructor.
    return GlideImageLoader(context = context, errorCache = glideErrorCache)
}

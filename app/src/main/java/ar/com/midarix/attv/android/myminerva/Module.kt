package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.repository.auth.retrofit.SessionAccAuthInterceptor
import ar.com.midarix.attv.android.myminerva.repository.auth.retrofit.SessionAccAuthInterceptorFullLogs
import ar.com.midarix.attv.android.myminerva.repository.auth.retrofit.SessionMainAuthInterceptor
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.TimeoutInterceptor
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.retrofit.DisneyCacheInterceptor
import ar.com.midarix.attv.android.myminerva.utils.retrofit.PRMAuthorizationInterceptor

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun getAppModules() = appModules

fun provideDisneyPacksRetrofit(): Retrofit {
    // Caching is explicitly off here, so every call goes to the network. The cached variant below
    // builds a separate client over the same base URL.
    val httpClient = OkHttpClient.Builder()
        .readTimeout(50, TimeUnit.SECONDS)
        .connectTimeout(50, TimeUnit.SECONDS)
        .addInterceptor(TimeoutInterceptor())
        .addInterceptor(SessionAccAuthInterceptorFullLogs())
        .addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return Utils.buildDefaultInterceptor(chain)
            }
        })
        .cache(null)
        .build()

    val environment = ConfigManager.getEnvironment()
    // Retrofit rejects a base URL whose path does not end in "/", so the joined URL must end with
    // a slash or build() throws IllegalArgumentException.
    return Retrofit.Builder()
        .baseUrl("${environment.baseUrl}${environment.ottServicesV3Path}")
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun provideDisneyPacksCacheRetrofit(): Retrofit {
    // 10 * 1024 * 1024 = 10,485,760 bytes. Once the stored entries pass this size, OkHttp evicts
    // the least recently used ones.
    val cacheSize = 10 * 1024 * 1024 // 10 MB
    val baseDir = FlowApp.applicationContext().cacheDir
    // This sits under the app cache directory, which Android may clear when storage runs low, so a
    // cache hit is never guaranteed.
    val cacheDirectory = File(baseDir, "http-cache")
    val cache = Cache(cacheDirectory, cacheSize.toLong())

    // Application interceptors run in the order added on the way out and in reverse on the way
    // back. DisneyCacheInterceptor is a network interceptor, so it runs after the cache lookup. It
    // is skipped for responses served from the cache, and it sees network responses before the
    // cache stores them.
    val httpClient = OkHttpClient.Builder()
        .readTimeout(50, TimeUnit.SECONDS)
        .connectTimeout(50, TimeUnit.SECONDS)
        .addInterceptor(TimeoutInterceptor())
        .addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return Utils.buildDefaultInterceptor(chain)
            }
        })
        .addInterceptor(SessionAccAuthInterceptor())
        .addNetworkInterceptor(DisneyCacheInterceptor())
        .addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return Utils.buildLogglyInterceptor("provideDisneyCacheRetrofit", chain)
            }
        })
        .cache(cache)
        .build()

    val environment = ConfigManager.getEnvironment()
    return Retrofit.Builder()
        .baseUrl("${environment.baseUrl}${environment.ottServicesV3Path}")
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun provideBundleRetrofit(): Retrofit {
    val httpClient = OkHttpClient.Builder()
        .readTimeout(50, TimeUnit.SECONDS)
        .connectTimeout(50, TimeUnit.SECONDS)
        .addInterceptor(TimeoutInterceptor())
        .addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return Utils.buildDefaultInterceptor(chain)
            }
        })
        .addInterceptor(SessionAccAuthInterceptor())
        .build()

    // The host is fixed and does not follow the environment from ConfigManager.
    return Retrofit.Builder()
        .baseUrl("https://bundles.provider.example/")
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun providePRMRetrofit(): Retrofit {
    // Both limits are 10 seconds, against 50 for the other hand-built clients. The read timeout
    // applies to each socket read, not to the whole call.
    val httpClient = OkHttpClient.Builder()
        .readTimeout(10, TimeUnit.SECONDS)
        .connectTimeout(10, TimeUnit.SECONDS)
        .addInterceptor(TimeoutInterceptor())
        .addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return Utils.buildDefaultInterceptor(chain)
            }
        })
        .addInterceptor(PRMAuthorizationInterceptor())
        .addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return Utils.buildLogglyInterceptor("providePRMRetrofit", chain)
            }
        })
        .build()

    val environment = ConfigManager.getEnvironment()
    return Retrofit.Builder()
        .baseUrl("${environment.baseUrl}${environment.prmPath}")
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * No path is appended, so relative endpoint paths resolve against the root of baseUrl.
 */
fun provideRetrofitWithoutApiPath(okHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun provideRetrofitWitApiPathSearchPrime(okHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl("https://search.provider.example/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * The keys are set before the Retrofit is built, so later crash reports carry the base URL and API
 * path. Each call overwrites the previous values.
 */
fun provideRetrofit(authAccOkHttpClient: OkHttpClient): Retrofit {
    val environment = ConfigManager.getEnvironment()
    FirebaseCrashlytics.getInstance()
        .setCustomKey("baseUrl", environment.baseUrl)
    FirebaseCrashlytics.getInstance()
        .setCustomKey("apiPath", environment.apiPath)

    return Retrofit.Builder()
        .baseUrl("${environment.baseUrl}${environment.apiPath}")
        .client(authAccOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun providePRMRegisterRetrofit(authAccOkHttpClient: OkHttpClient): Retrofit {
    val environment = ConfigManager.getEnvironment()
    return Retrofit.Builder()
        .baseUrl("${environment.baseUrl}${environment.prmPath}")
        .client(authAccOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * This builds the same base URL as the auth-main, profile and login providers. Only the client
 * passed in differs, and that client decides which interceptors the calls go through.
 */
fun provideAuthAccountRetrofit(authAccOkHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().baseUrl)
        .client(authAccOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun provideAuthMainRetrofit(mainAuthOkHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().baseUrl)
        .client(mainAuthOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun provideProfileRetrofit(mainAuthOkHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().baseUrl)
        .client(mainAuthOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun provideSubscriptionsConfigRetrofit(okHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl("https://configs.provider.example/common/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun provideForceUpdateConfigRetrofit(okHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl("https://assets.provider.example/mobile/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun provideRemoteConfigRetrofit(okHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl("https://jsons")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * contingencyBaseUrl must be a valid URL ending in "/", or build() throws.
 */
fun provideContingencyRetrofit(okHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().contingencyBaseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
fun provideAuthLoginRetrofit(okHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun provideGeoRetrofit(okHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl(if ("prod".contains("prepro")) "https://geo-staging.provider.example/geo/v1/" else "https://geo.provider.example/geo/v1/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun provideHighlight(authAccOkHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().highlightUrl)
        .client(authAccOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun provideFixture(authAccOkHttpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().fixtureUrl)
        .client(authAccOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/**
 * The defaults give a BASIC client with 10-second read and connect timeouts. The when covers every
 * OkHttpClientType, so adding a type without a branch fails to compile.
 */
fun provideOkHttpClient(
    timeoutInSeconds: Long = 10,
    clientType: OkHttpClientType = OkHttpClientType.BASIC,
): OkHttpClient {
    return when (clientType) {
        OkHttpClientType.BASIC -> {
            // BASIC OkHttpClient for public services
            OkHttpClient.Builder()
                .readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .addInterceptor(TimeoutInterceptor())
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        return Utils.buildDefaultInterceptor(chain)
                    }
                })
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        return Utils.buildLogglyInterceptor("provideOkHttpClient", chain)
                    }
                })
                .build()
        }

        // The session interceptor is added last, so it is innermost among the application
        // interceptors. It sees the outgoing request after the logging interceptor and gets the
        // response back first.
        OkHttpClientType.MAIN_JWT -> {
            // JWT OkHttpClient for main services
            OkHttpClient.Builder()
                .readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .addInterceptor(TimeoutInterceptor())
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        return Utils.buildDefaultInterceptor(chain)
                    }
                })
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        return Utils.buildLogglyInterceptor("provideMainAuthOkHttpClient", chain)
                    }
                })
                .addInterceptor(
                    SessionMainAuthInterceptor(
                    )
                )
                .build()
        }

        // Same order as MAIN_JWT: the session interceptor runs after the default and logging
        // interceptors on the request.
        OkHttpClientType.ACCOUNT_JWT -> {
            // JWT OkHttpClient for account services
            OkHttpClient.Builder()
                .readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .addInterceptor(TimeoutInterceptor())
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        return Utils.buildDefaultInterceptor(chain)
                    }
                })
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        return Utils.buildLogglyInterceptor("provideAccountAuthOkHttpClient", chain)
                    }
                })
                .addInterceptor(SessionAccAuthInterceptor())
                .build()
        }
    }
}

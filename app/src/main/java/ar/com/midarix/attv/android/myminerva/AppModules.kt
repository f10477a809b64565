package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.repository.GeoRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.GeoRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.GeoApi
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager

import ar.com.midarix.attv.android.myminerva.db.FlowRoomDatabase
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.ContentRepositoryImp
import ar.com.midarix.attv.android.myminerva.viewmodel.EPGViewModel
import ar.com.valrorel.cdp.di.cdpModule
import ar.com.valrorel.core.channels.data.ChannelsRepositoryImpl
import ar.com.valrorel.core.channels.domain.IChannelsRepository
import ar.com.valrorel.core.channels.domain.useCases.GetBulkChannelsContentUseCase
import ar.com.valrorel.core.channels.domain.useCases.GetChannelContentUseCase
import ar.com.valrorel.core.channels.domain.useCases.GetChannelsUseCase
import ar.com.valrorel.core.common.utils.CoroutinesDispatcherProvider
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.TheoViewModel
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricSdkCommandImp
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricServiceCommandImp
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.content.data.StoreMediator
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentSourceSentData
import ar.com.valrorel.domain.usecase.GetContentSourceUseCase
import ar.com.valrorel.prm.data.PrmRepositoryImpl
import ar.com.valrorel.prm.data.PrmTokenCacheRepositoryImpl
import ar.com.valrorel.prm.data.local.PrmTokenCache
import ar.com.valrorel.prm.data.remote.api.CdnTokenService
import ar.com.valrorel.prm.data.remote.api.ConcurrencyService
import ar.com.valrorel.prm.data.remote.api.ContentSourceService
import ar.com.valrorel.prm.domain.PrmRepository
import ar.com.valrorel.prm.domain.useCase.concurrency.ConcurrencyCheckUseCase
import io.ktor.client.HttpClient
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named

import okhttp3.OkHttpClient

import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * The app's Koin definitions that the start resolves: the geo service the splash asks for the
 * country.
 */
val appModules = listOf(
    module {
        single<GeoApi> {
            Retrofit.Builder()
                .baseUrl(ConfigManager.getEnvironment().geoUrl)
                .client(
                    OkHttpClient.Builder()
                        .readTimeout(10, TimeUnit.SECONDS)
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .build()
                )
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GeoApi::class.java)
        }
        single<GeoRepository> { GeoRepositoryImp(get()) }
        factory { SendLogglyUseCase() }
    },
    // The TV guide and playback: the channels and their schedules (the core's channels over the
    // M11 "epg" operations), the app's content repository over them, the guide's view model.
    module {
        includes(cdpModule)
        single<IChannelsRepository> { ChannelsRepositoryImpl(get(), get(), get(), get(named("LogLogglyMetricService"))) }
        factory { GetChannelsUseCase(get(), get()) }
        factory { GetBulkChannelsContentUseCase(get()) }
        factory { GetChannelContentUseCase(get()) }
        single<ContentRepository> { ContentRepositoryImp(get(), get(), get()) }
        single { CoroutinesDispatcherProvider(Dispatchers.Main, Dispatchers.Default, Dispatchers.IO) }
        factory { ParentalControlRepository(FlowRoomDatabase.getDatabase(androidContext()).parentalControlDao()) }
        viewModel { EPGViewModel(get(), get(), get(), get()) }
        // playback: the PRM (content source, concurrency check) through the M11 client
        single<PrmRepository> {
            val prmHttp = get<HttpClient>(named("PRM_HTTP_CLIENT"))
            val host = buildType.BASE_URL
            val store = get<StoreMediator>(named("PLAYBACK_STORE"))
            PrmRepositoryImpl(
                get(), ContentSourceService(prmHttp, host, store), ConcurrencyService(prmHttp, host, store),
                CdnTokenService(prmHttp, host, store), PrmTokenCacheRepositoryImpl(PrmTokenCache()), get(),
                get<LogLogglyMetricSdkCommandImp>(), get<LogLogglyMetricServiceCommandImp>()
            )
        }
        // The app's store as the PRM's REST calls read it (the account's token, the settings).
        single<StoreMediator>(named("PLAYBACK_STORE")) {
            object : StoreMediator {
                override fun getAccountJWT() = Store.accountJWT
                override fun replaceHost(original: String, new: String) = new
                override fun getString(key: String, default: String) = Store.getString(key, default)
                override fun changeBookmarkDownloadModel(contentId: String, mark: Int) {}
                override fun getStoredMultiRightVuid() = ""
                override fun getCastHostUrl() = ""
                override fun isFeatureFlagEnabled(name: String) = ConfigManager.isFeatureFlagEnabled(name)
                override fun putString(key: String, value: String) = Store.putString(key, value)
                override fun storeLastContentSourceData(entity: ContentSourceSentData) {}
            }
        }
        factory { GetContentSourceUseCase(get()) }
        factory { ConcurrencyCheckUseCase(get()) }
        viewModel { TheoViewModel(get(), get()) }
    }
)

package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.viewmodel.SelectedProfileViewModel
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.core.pages.data.PagesRepositoryImpl
import ar.com.valrorel.core.pages.data.local.PagesCache
import ar.com.valrorel.core.pages.domain.IPagesRepository
import ar.com.valrorel.core.pages.domain.useCases.GetSectionStripesUseCase
import ar.com.valrorel.core.pages.domain.useCases.GetSectionUseCase
import ar.com.midarix.attv.android.myminerva.imageLoader.GlideErrorCache
import ar.com.midarix.attv.android.myminerva.imageLoader.GlideImageLoader
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.continueWatching.ContinueWatchingChangesDataSource
import ar.com.midarix.attv.android.myminerva.continueWatching.LocalContinueWatchingChangesDataSource
import ar.com.midarix.attv.android.myminerva.myList.LocalMyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.myList.MyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.repository.GeoRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.GeoRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.GeoApi
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager

import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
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
        single { GlideErrorCache() }
        single<ImageLoader> { GlideImageLoader(context = androidContext(), errorCache = get()) }
        single<MyListChangesDataSource> { LocalMyListChangesDataSource(androidContext()) }
        single<ContinueWatchingChangesDataSource> { LocalContinueWatchingChangesDataSource(androidContext()) }
    },
    // The home: its pages and their stripes (PageFragment), the profile its menu shows.
    module {
        single { PagesCache() }
        single<IPagesRepository> {
            PagesRepositoryImpl(get(), get(), get(), get(), get(), get<ILogCommand>(named("LogLogglyMetricService")))
        }
        factory { GetSectionUseCase(get()) }
        factory { GetSectionStripesUseCase(get()) }
        viewModel(definition = PageViewModelFactory)
        viewModel { SelectedProfileViewModel() }
    }
)

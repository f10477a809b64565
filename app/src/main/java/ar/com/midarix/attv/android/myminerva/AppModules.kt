package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.imageLoader.GlideErrorCache
import ar.com.midarix.attv.android.myminerva.imageLoader.GlideImageLoader
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.continueWatching.ContinueWatchingChangesDataSource
import ar.com.midarix.attv.android.myminerva.continueWatching.LocalContinueWatchingChangesDataSource
import ar.com.midarix.attv.android.myminerva.myList.LocalMyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.myList.MyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.viewmodel.SelectedProfileViewModel
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.core.pages.data.PagesRepositoryImpl
import ar.com.valrorel.core.pages.data.local.PagesCache
import ar.com.valrorel.core.pages.domain.IPagesRepository
import ar.com.valrorel.core.pages.domain.useCases.GetSectionStripesUseCase
import ar.com.valrorel.core.pages.domain.useCases.GetSectionUseCase
import ar.com.midarix.attv.android.myminerva.repository.GeoRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.GeoRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.GeoApi
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Utils

import ar.com.midarix.attv.android.myminerva.db.FlowRoomDatabase
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.repository.ContentWatchingRepository
import ar.com.midarix.attv.android.myminerva.repository.FavoritesRepository
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.ContentWatchingRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.FavoritesRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.RecordingRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContentWatchingAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.FavoritesAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.RecordingAPI
import ar.com.midarix.attv.android.myminerva.recordings.RecordingsViewModel
import ar.com.midarix.attv.android.myminerva.useCase.DeleteRecordingsUseCase
import ar.com.midarix.attv.android.myminerva.useCase.DeleteSeasonRecordingUseCase
import ar.com.midarix.attv.android.myminerva.useCase.DeleteSingleRecordingUseCase
import ar.com.valrorel.core.mylist.di.myListModule
import ar.com.valrorel.playback.player.domain.usecase.PlayContentUseCase
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel

import ar.com.midarix.attv.android.myminerva.componentsUi.generic.GenericDialogViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.FeedbackViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.ProfilesViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.SettingsViewModel
import ar.com.valrorel.core.login.domain.useCases.GetFlowAccessTokenUseCase

import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidContext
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
                        .addInterceptor { chain -> Utils.buildLogglyInterceptor("provideOkHttpClient", chain) }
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
    // My list, continue watching and recordings: the app's services under the environment's API
    // path, their repositories and the screens' view models; the core's my-list definitions.
    module {
        includes(myListModule)
        single<Retrofit>(org.koin.core.qualifier.named("api")) {
            Retrofit.Builder()
                .baseUrl(ConfigManager.getEnvironment().let { it.baseUrl + it.apiPath })
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        single<FavoritesAPI> { get<Retrofit>(org.koin.core.qualifier.named("api")).create(FavoritesAPI::class.java) }
        single<ContentWatchingAPI> { get<Retrofit>(org.koin.core.qualifier.named("api")).create(ContentWatchingAPI::class.java) }
        single<RecordingAPI> { get<Retrofit>(org.koin.core.qualifier.named("api")).create(RecordingAPI::class.java) }
        single<FavoritesRepository> { FavoritesRepositoryImp(get()) }
        single<ContentWatchingRepository> { ContentWatchingRepositoryImp(get(), Dispatchers.IO, get()) }
        single<RecordingRepository> { RecordingRepositoryImp(get(), Dispatchers.IO) }
        single { ParentalControlRepository(FlowRoomDatabase.getDatabase(androidContext()).parentalControlDao()) }
        viewModel(definition = ContinueMyContentViewModelFactory)
        factory { PlayContentUseCase() }
        factory { DeleteSingleRecordingUseCase(get()) }
        factory { DeleteSeasonRecordingUseCase(get()) }
        factory { DeleteRecordingsUseCase(get(), get(), get()) }
        viewModel<RecordingsViewModel> { RecordingsViewModelDefinition()(this, it) as RecordingsViewModel }
    },
    // The home: its pages and their stripes (PageFragment), the profile its menu shows, images.
    module {
        single { PagesCache() }
        single<IPagesRepository> {
            PagesRepositoryImpl(get(), get(), get(), get(), get(), get<ILogCommand>(named("LogLogglyMetricService")))
        }
        factory { GetSectionUseCase(get()) }
        factory { GetSectionStripesUseCase(get()) }
        viewModel(definition = PageViewModelFactory)
        viewModel { SelectedProfileViewModel() }
    },
    // My account, settings and parental control.
    module {
        single { FlowRoomDatabase.getDatabase(androidContext()) }
        factory { GetParentalControlUseCaseFactory()(this, it) }
        viewModel { ProfilesViewModel(get(), GetFlowAccessTokenUseCase()) }
        viewModel { SettingsViewModel() }
        viewModel { GenericDialogViewModel() }
        viewModel { FeedbackViewModel() }
    }
)

/*
 * Declares the app's dependency graph as a list of Koin modules, grouped by screen or feature, and
 * Koin's start loads all of them together. Each definition runs only when it is first resolved: a
 * single then stays as one shared instance for the container's life, a factory builds a new object
 * on every get(), and a viewModel is kept per ViewModel owner. An untagged get() resolves by the
 * parameter's type, while the named qualifiers "api", "PRM_HTTP_CLIENT", "PLAYBACK_STORE" and
 * "LogLogglyMetricService" pick one binding among several of the same type. Definitions that read
 * params must be resolved with parametersOf, giving values in the order they are read.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.valrorel.audiosubs.data.AudioSubtitleRemoteRepositoryImpl
import ar.com.valrorel.audiosubs.data.IAudioSubtitleClassificationRepositoryImpl
import ar.com.valrorel.audiosubs.data.IAudioSubtitleConfigRepositoryImpl
import ar.com.valrorel.audiosubs.data.IAudioSubtitleVideoAccountRepositoryImpl
import ar.com.valrorel.audiosubs.data.local.AudioSubtitleAccountCache
import ar.com.valrorel.audiosubs.data.remote.api.AudioSubtitleCategoryService
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleClassificationRepository
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleConfigRepository
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleRemoteRepository
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleVideoAccountRepository
import ar.com.valrorel.audiosubs.domain.usecase.GetAudioOptionsUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetSelectedAudioSubtitleUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetSubtitleOptionsUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetVideoClassificationUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetAccountParametersUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetAudioTrackUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetSubtitleTrackUseCase
import ar.com.valrorel.analytics.domain.command.LogMetricsHttpRequestCommandImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.DisneyPacksAPI
import ar.com.midarix.attv.android.myminerva.repository.imple.DisneyPacksRepositoryImpl
import ar.com.midarix.attv.android.myminerva.repository.DisneyPacksRepository
import ar.com.midarix.attv.android.myminerva.viewmodel.Player360ViewModel
import ar.com.valrorel.episodes.data.EpisodeAndSeasonRepositoryImpl
import ar.com.valrorel.playback.player.domain.usecase.ChangeEpisodeUseCase
import ar.com.midarix.attv.android.myminerva.dialogs.ShareRRSSFragmentArgs
import ar.com.midarix.attv.android.myminerva.viewmodel.ShareRRSSViewModel
import ar.com.valrorel.presentation.viewmodel.HomeActivityBackViewModel
import ar.com.valrorel.core.content.domain.useCases.SetPurchaseProofUseCase
import ar.com.valrorel.core.content.domain.useCases.SetContentPurchaseUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetChannelNowContentUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetRecordDataUseCase
import ar.com.midarix.attv.android.myminerva.useCase.CreateEmissionRecordUseCase
import ar.com.midarix.attv.android.myminerva.useCase.CancelEmissionRecordUseCase
import ar.com.midarix.attv.android.myminerva.viewmodel.EmissionsViewModel
import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.valrorel.data.IVideoTypeAndCategoryRepositoryImpl
import ar.com.valrorel.data.local.PlayerDataRepository
import ar.com.valrorel.data.local.VideoTypeAndCategory
import ar.com.valrorel.domain.IVideoTypeAndCategoryRepository
import ar.com.valrorel.domain.usecase.ContentTypeUseCase
import ar.com.valrorel.domain.usecase.DeleteContentFromDBUseCase
import ar.com.valrorel.domain.usecase.GetAdjacentEpisodeUseCase
import ar.com.valrorel.domain.usecase.GetAudioSubtitleSelectUseCase
import ar.com.valrorel.domain.usecase.GetCastContentUseCase
import ar.com.valrorel.domain.usecase.GetCastPayloadUseCase
import ar.com.valrorel.domain.usecase.GetContentModelUseCase
import ar.com.valrorel.domain.usecase.JumpPointUseCase
import ar.com.valrorel.domain.usecase.PurchaseContentUseCase
import ar.com.valrorel.domain.usecase.SetVideoCategoryUseCase
import ar.com.valrorel.domain.usecase.SetVideoTypeUseCase
import ar.com.valrorel.domain.usecase.currentcontent.GetPlayingCurrentContentUseCase
import ar.com.valrorel.domain.usecase.currentcontent.SetClearPlayingCurrentContentUseCase
import ar.com.valrorel.presentation.AudioAndSubtitlesCastViewModel
import ar.com.valrorel.presentation.AudioSubtitleCastViewModel
import ar.com.valrorel.presentation.CastAudioSubMediator
import ar.com.valrorel.presentation.facade.CastFacade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import ar.com.midarix.attv.android.myminerva.db.repository.DownloadRepository
import ar.com.midarix.attv.android.myminerva.db.repository.TableauRepository
import ar.com.midarix.attv.android.myminerva.dip.service.repositories.RecRepository
import ar.com.midarix.attv.android.myminerva.dip.service.repositories.RepositoryContent
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel
import ar.com.midarix.attv.android.myminerva.useCase.PacksSubscriptionUseCase
import ar.com.valrorel.core.content.data.IContentRepositoryImp
import ar.com.valrorel.core.content.data.local.CurrentContentCache
import ar.com.valrorel.core.content.data.local.NotPurchasedCache
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import ar.com.valrorel.core.content.domain.useCases.EvaluateContentExposureUseCase
import ar.com.valrorel.core.content.domain.useCases.GetDetailContentUseCase
import ar.com.valrorel.core.content.domain.useCases.GetProgramInfoUseCase
import ar.com.valrorel.core.content.domain.useCases.GetRelatedContentUseCase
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
import ar.com.valrorel.core.search.di.searchModule
import ar.com.midarix.attv.android.myminerva.search.SearchViewModel
import ar.com.midarix.attv.android.myminerva.api.APIGateway
import ar.com.midarix.attv.android.myminerva.repository.DynamicStripeRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.DynamicStripeRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.DynamicAPI
import ar.com.midarix.attv.android.myminerva.viewmodel.GOPViewModel
import ar.com.midarix.attv.android.myminerva.analytics.redshift.data.remote.api.RedShiftService
import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.RedShiftStrategy
import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.TableauTimeManager
import ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase.GetDrmClientCastIdUseCase
import ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase.GetLastContentSourceDataUseCase
import ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase.SendLogPlayerErrorToLogglyUseCase
import ar.com.midarix.attv.android.myminerva.db.FlowRoomDatabase
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.repository.GeoRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.GeoRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.GeoApi
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Utils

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
import ar.com.midarix.attv.android.myminerva.useCase.SendContentToPlayUseCase
import ar.com.valrorel.core.mylist.di.myListModule
import ar.com.valrorel.playback.player.domain.usecase.PlayContentUseCase
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel

import ar.com.midarix.attv.android.myminerva.componentsUi.generic.GenericDialogViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.FeedbackViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.ProfilesViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.AddProfileViewModel
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition.TransitionViewModel
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.activeLanding.PackActiveLandingViewModel
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.cancellation.PackCancellationViewModel
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.landing.PackLandingViewModel
import ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.disney.subscription.PackSubscriptionViewModel
import ar.com.midarix.attv.android.myminerva.repository.PurchaseRepository
import ar.com.midarix.attv.android.myminerva.viewmodel.SettingsViewModel
import ar.com.valrorel.core.login.domain.useCases.GetFlowAccessTokenUseCase

import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.ContentRepositoryImp
import ar.com.midarix.attv.android.myminerva.viewmodel.EPGViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.BottomNavItemReselectViewModel
import ar.com.midarix.attv.android.myminerva.valsaFen.domain.usecase.GetNextChannelSuccessUseCase
import ar.com.midarix.attv.android.myminerva.valsaFen.domain.usecase.swipeChannel.GetSwipeChannelUseCase
import ar.com.midarix.attv.android.myminerva.valsaFen.domain.usecase.swipeChannel.SwipeChannelUseCase
import ar.com.valrorel.cdp.di.cdpModule
import ar.com.valrorel.core.channels.data.ChannelsRepositoryImpl
import ar.com.valrorel.core.channels.domain.IChannelsRepository
import ar.com.valrorel.core.channels.domain.useCases.GetBulkChannelsContentUseCase
import ar.com.valrorel.core.channels.domain.useCases.GetChannelContentUseCase
import ar.com.valrorel.core.channels.domain.useCases.GetChannelsUseCase
import ar.com.valrorel.core.common.utils.CoroutinesDispatcherProvider
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.TheoViewModel
import ar.com.valrorel.core.content.domain.useCases.SetRatingUseCase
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
import org.koin.android.ext.koin.androidContext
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
        // The geo client gets its own OkHttpClient and Retrofit from the provider calls, not the
        // shared "api" Retrofit below. As a single, it is built on the first resolution and then
        // reused.
        single<GeoApi> { provideGeoApi(provideGeoRetrofit(provideOkHttpClient())) }
        single<GeoRepository> { provideGeoRepository(get()) }
        // A factory, so each injection gets a fresh SendLogglyUseCase and no state is shared
        // between callers.
        factory { SendLogglyUseCase() }
        // There is one error cache for the container, and the image loader on the next line
        // receives this same instance through get().
        single { GlideErrorCache() }
        // androidContext() only works when the Koin start registered an Android context. Without
        // one, resolving this definition throws.
        single<ImageLoader> { provideGlideImageLoader(androidContext(), get()) }
        // Both change data sources are singles, so every screen that observes my-list or
        // continue-watching changes shares one instance.
        single<MyListChangesDataSource> { provideMyListChangesDataSource(androidContext()) }
        single<ContinueWatchingChangesDataSource> { provideContinueWatchingChangesDataSource(androidContext()) }
    },
    // My list, continue watching and recordings: the app's services under the environment's API
    // path, their repositories and the screens' view models; the core's my-list definitions.
    module {
        // includes() merges the core's my-list definitions into this module, so they load whenever
        // this module loads.
        includes(myListModule)
        // The base URL is read from ConfigManager once, when "api" is first resolved. Because this
        // is a single, a later change of environment does not reach it, while ApiRunner's own
        // getter rebuilds when the address changes.
        single<Retrofit>(org.koin.core.qualifier.named("api")) {
            Retrofit.Builder()
                .baseUrl(ConfigManager.getEnvironment().let { it.baseUrl + it.apiPath })
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        // All three services share the "api" Retrofit through the qualifier. The string must match
        // the one declared above exactly, or resolution fails.
        single<FavoritesAPI> { provideFavoritesApi(get(named("api"))) }
        single<ContentWatchingAPI> { provideContentWatchingApi(get(named("api"))) }
        single<RecordingAPI> { provideRecordingApi(get(named("api"))) }
        single<FavoritesRepository> { provideFavoritesRepository(get()) }
        // The repository gets Dispatchers.IO directly rather than the CoroutinesDispatcherProvider
        // single declared further down.
        single<ContentWatchingRepository> { provideContentWatchingRepository(get(), Dispatchers.IO, get()) }
        single<RecordingRepository> { provideRecordingRepository(get(), Dispatchers.IO) }
        // The DAO comes from FlowRoomDatabase.getDatabase directly, not from the database single
        // declared in the account module.
        single { ParentalControlRepository(FlowRoomDatabase.getDatabase(androidContext()).parentalControlDao()) }
        viewModel(definition = ContinueMyContentViewModelFactory)
        factory { SendContentToPlayUseCase() }
        viewModel(definition = FavMyContentViewModelFactory)
        factory { PlayContentUseCase() }
        factory { provideDeleteSingleRecordingsUseCase(get()) }
        factory { provideDeleteSeasonRecordingsUseCase(get()) }
        factory { provideDeleteRecordingsUseCase(get(), get(), get()) }
        // The definition object is built on each resolution and then invoked with the scope and
        // parameters. The as-cast throws ClassCastException if it returns any other type.
        viewModel<RecordingsViewModel> { RecordingsViewModelDefinition()(this, it) as RecordingsViewModel }
    },
    // The home: its pages and their stripes (PageFragment), the profile its menu shows, images.
    module {
        // includes() brings in the search definitions, and SearchViewModel below resolves some of
        // its seven arguments from them.
        includes(searchModule)
        single { PagesCache() }
        single<IPagesRepository> {
            // Five arguments resolve by type. The log command is taken under the
            // "LogLogglyMetricService" qualifier, so it has to be registered under exactly that
            // name.
            PagesRepositoryImpl(get(), get(), get(), get(), get(), get<ILogCommand>(named("LogLogglyMetricService")))
        }
        factory { GetSectionUseCase(get()) }
        factory { GetSectionStripesUseCase(get()) }
        // PageViewModelFactory is passed as the definition lambda itself, so Koin calls it each
        // time a page's ViewModel owner needs one.
        viewModel(definition = PageViewModelFactory)
        viewModel { SelectedProfileViewModel() }
        // Koin fills these seven positional get() calls by the constructor's parameter types, so
        // changing the constructor's types changes what gets injected.
        viewModel { SearchViewModel(get(), get(), get(), get(), get(), get(), get()) }
        single<DynamicStripeRepository> {
            // This repository uses APIGateway's Retrofit instance, not the "api" one, and a
            // SendLogglyUseCase built here rather than the factory above. Being a single, it keeps
            // both for the container's life.
            provideDynamicRepository(provideDynamicApi(APIGateway.retrofitInstance), Dispatchers.IO, SendLogglyUseCase())
        }
        // The first argument is read from the parameters, so callers must pass it through
        // parametersOf, or resolution fails.
        viewModel { params -> GOPViewModel(params.get(), get(), get()) }
    },
    // The fixture (FixtureGroupFragment) over the fixture service, and the bundles' onboarding dialog.
    module {
        // The fixture client is built with the ACCOUNT_JWT client type and its own Retrofit, once,
        // on first resolution.
        single { provideFixtureApi(provideFixture(provideOkHttpClient(clientType = OkHttpClientType.ACCOUNT_JWT))) }
        single { provideFixtureRepo(get()) }
        // A single, so every fixture screen shares one poller, which runs on Dispatchers.IO.
        single { provideFixturePoller(Dispatchers.IO) }
        // The fully qualified name picks this FixtureViewModel class, with the repository and
        // poller above resolved by type.
        viewModel { ar.com.midarix.attv.android.myminerva.view.ui.fixture.FixtureViewModel(get(), get()) }
        viewModel { ar.com.midarix.attv.android.myminerva.pages.DialogOnboardingBundlesViewModel() }
    },
    // My account, settings, parental control and the packs' transition.
    module {
        // This is the one binding through which other definitions can get() the database.
        single { FlowRoomDatabase.getDatabase(androidContext()) }
        // A new GetParentalControlUseCaseFactory is built on each resolution and called with the
        // scope and parameters, so it keeps no state between injections.
        factory { GetParentalControlUseCaseFactory()(this, it) }
        // GetFlowAccessTokenUseCase is constructed here directly, not resolved from Koin, so each
        // ProfilesViewModel gets its own.
        viewModel { ProfilesViewModel(get(), GetFlowAccessTokenUseCase(), get(), get(), get()) }
        viewModel { SettingsViewModel() }
        viewModel { GenericDialogViewModel() }
        viewModel { FeedbackViewModel() }
        viewModel { TransitionViewModel() }
    },
    // The content detail: the core's content repository and detail use cases, the detail's view
    // models (DIPFragment) and their repositories.
    module {
        // Both content caches are singles, so the repository on the next lines and every use case
        // over it see the same cached content.
        single { CurrentContentCache() }
        single { NotPurchasedCache() }
        // The core content repository, resolved by six typed gets. Being a single, it shares the
        // caches above among all the detail screens.
        single<IContentRepository> { IContentRepositoryImp(get(), get(), get(), get(), get(), get()) }
        factory { GetRelatedContentUseCase(get()) }
        factory { EvaluateContentExposureUseCase() }
        factory { GetDetailContentUseCase(get(), get(), get(), get(), get()) }
        factory { GetProgramInfoUseCase(get(), get()) }
        factory { RepositoryContent() }
        factory { RecRepository() }
        // The DAO comes from getDatabase directly, like the parental control repository, and not
        // from the database single.
        single { DownloadRepository(FlowRoomDatabase.getDatabase(androidContext()).downloadDao()) }
        single { TableauRepository(get()) }
        factory { PacksSubscriptionUseCase(get(), get()) }
        // The first constructor argument comes from the parameters and the other nine are resolved
        // by type. Callers pass exactly one parameter.
        viewModel { params ->
            DetailViewModel(params.get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }
        viewModel { DetailRecordingViewModel(get()) }
        // The detail's back handling over the home, a series' episodes bought as the core buys them.
        viewModel { HomeActivityBackViewModel() }
        // The detail's packs (OTT offers of a provider's content), over the OTT packs service.
        single<DisneyPacksRepository> {
            // Both packs Retrofits come from provider calls and are built once, when the
            // repository single is first resolved.
            provideDisneyPacksRepository(
                provideDisneyPacksApi(provideDisneyPacksRetrofit()), provideDisneyPacksCacheApi(provideDisneyPacksCacheRetrofit())
            )
        }
        viewModel { Player360ViewModel(get(), get()) }
        // The destructured parameters are read in order: callers pass a Bundle first and then a
        // ShareRRSSFragmentArgs. Any other order or type fails at the cast.
        viewModel { (arguments: android.os.Bundle, args: ShareRRSSFragmentArgs) -> ShareRRSSViewModel(arguments, args) }
        // The fully qualified name selects the core content package's GetCurrentContentUseCase,
        // which reads the current content through the repository.
        factory { ar.com.valrorel.core.content.domain.useCases.GetCurrentContentUseCase(get()) }
        factory { SetPurchaseProofUseCase(get()) }
        factory { SetContentPurchaseUseCase(get(), get(), get()) }
        // Other emissions of a programme (EmissionsActivity): recording or cancelling one.
        factory { provideGetChannelNowContentUseCase(get()) }
        factory { GetRecordDataUseCase(get()) }
        factory { CreateEmissionRecordUseCase(get(), get()) }
        factory { CancelEmissionRecordUseCase(get()) }
        // The first argument comes from the parameters, and the holder groups four use cases
        // resolved by type, such as the record-data, create and cancel use cases above.
        viewModel { params ->
            EmissionsViewModel(
                params.get(), get(), get(),
                EmissionsViewModel.EmissionsUseCasesHolder(get(), get(), get(), get())
            )
        }
    },
    loginModule,
    // The pack screens (landings, active landings, the older subscription, the cancellation) over
    // the OTT packs service and the purchase service under the environment's API path.
    module {
        // Purchases go through the same "api" Retrofit as favourites and recordings, so they share
        // its base URL, fixed at first resolution.
        single<PurchaseRepository> { providePurchaseRepository(providePurchaseApi(get(named("api"))), get()) }
        viewModel { PackLandingViewModel(get(), get()) }
        viewModel { PackActiveLandingViewModel(get()) }
        viewModel { PackSubscriptionViewModel(get()) }
        viewModel { PackCancellationViewModel() }
    },
    // analytics (RedShift events) and cast
    module {
        // Analytics events are sent through a Retrofit without the API path and with its own
        // OkHttpClient, built once.
        single<RedShiftService> { provideRetrofitWithoutApiPath(provideOkHttpClient()).create(RedShiftService::class.java) }
        // RedShiftRepositoryFactory() is evaluated when the module block runs, so one factory
        // object serves every resolution. The account module's parental-control factory, by
        // contrast, is built on each resolution.
        factory(definition = RedShiftRepositoryFactory())
        factory(definition = GetDeviceTypeUseCaseFactory())
        // A single, so every strategy built by the factory on the next line shares one time
        // manager.
        single { TableauTimeManager() }
        factory { RedShiftStrategy(get(), get()) }
        factory(definition = SendRedShiftLogUseCaseFactory())
        // cast: the facade the detail and the cast button share (one session), its use cases
        single { PlayerDataRepository() }
        single { VideoTypeAndCategory() }
        single<IVideoTypeAndCategoryRepository> { IVideoTypeAndCategoryRepositoryImpl(get()) }
        factory { SetVideoTypeUseCase(get()) }
        factory { SetVideoCategoryUseCase(get()) }
        // The first dependency is wrapped in lazy, so it is resolved only when the use case first
        // reads its value, not when the use case is constructed.
        factory { GetAudioSubtitleSelectUseCase(lazy { get() }, get()) }
        factory { ContentTypeUseCase() }
        factory { GetCastContentUseCase(get()) }
        factory { GetCastPayloadUseCase() }
        factory(definition = GetContentFromReceiverUseCaseFactory)
        factory { GetContentModelUseCase(get()) }
        // Two GetChannelContentUseCase classes are bound, this one from the domain package and the
        // imported channels one in the guide module. The fully qualified name keeps their bindings
        // apart.
        factory { ar.com.valrorel.domain.usecase.GetChannelContentUseCase(get()) }
        factory { GetAdjacentEpisodeUseCase(get()) }
        factory { PurchaseContentUseCase(get()) }
        factory { DeleteContentFromDBUseCase(get()) }
        factory { JumpPointUseCase() }
        factory { GetPlayingCurrentContentUseCase(get()) }
        factory { SetClearPlayingCurrentContentUseCase(get()) }
        factory { ar.com.valrorel.domain.usecase.currentcontent.SetCurrentContentUseCase(get()) }
        // The cast-state use cases come from definition objects passed directly, so Koin invokes
        // them on each resolution.
        factory(definition = IsCastConnectedUseCaseFactory)
        factory(definition = DisconnectCastUseCaseFactory)
        // audio and subtitles: the tracks offered with the profile's choice for the kind of content
        // (the core's audsub preferences over the M11 client, kept in the database)
        single { AudioSubtitleAccountCache() }
        // The category service shares the "PRM_HTTP_CLIENT" client with playback and targets the
        // build type's audio-subtitle category URL.
        single { AudioSubtitleCategoryService(get(named("PRM_HTTP_CLIENT")), buildType.BASE_URL_AUD_SUB_CATEGORY) }
        factory<IAudioSubtitleRemoteRepository> {
            // The last three arguments are requested by their concrete command classes, so each is
            // resolved as its own type rather than through ILogCommand.
            AudioSubtitleRemoteRepositoryImpl(
                get(), get(), get(), get(), get(), get(), get<LogLogglyMetricSdkCommandImp>(),
                get<LogLogglyMetricServiceCommandImp>(), get<LogMetricsHttpRequestCommandImp>()
            )
        }
        factory<IAudioSubtitleVideoAccountRepository> { IAudioSubtitleVideoAccountRepositoryImpl(get()) }
        factory<IAudioSubtitleClassificationRepository> { IAudioSubtitleClassificationRepositoryImpl(get(), get()) }
        factory<IAudioSubtitleConfigRepository> { IAudioSubtitleConfigRepositoryImpl(get(), get(), get(), get()) }
        factory { GetVideoClassificationUseCase(get()) }
        factory { GetSelectedAudioSubtitleUseCase(get(), get(), get()) }
        factory { GetAudioOptionsUseCase(get()) }
        factory { GetSubtitleOptionsUseCase(get()) }
        factory { SetAudioTrackUseCase(get(), get(), get()) }
        factory { SetSubtitleTrackUseCase(get(), get(), get()) }
        factory { SetAccountParametersUseCase(get()) }
        // A single, so the detail and the cast button share one cast session. Its scope uses
        // SupervisorJob, so one failed child coroutine does not cancel the others, and nothing
        // here cancels the scope. The lambdas read Store on every call, so after a change of
        // account userToken returns the new JWT, while vuid always returns an empty string.
        single {
            CastFacade(
                androidContext(), CoroutineScope(SupervisorJob() + Dispatchers.Main),
                vuid = { "" }, userToken = { Store.accountJWT }, accountId = { Store.accountId }, deviceId = { Store.deviceId },
                getCastContentUseCase = get(), getContentModelUseCase = get(), getAudioSubtitleSelectUseCase = get(),
                getCastPayloadUseCase = get(), getAdjacentUseCase = get(), purchaseContentUseCase = get(),
                contentTypeUseCase = get(), getContentFromReceiverUseCase = get(), deleteContentFromDBUseCase = get(),
                getChannelContentUseCase = get(), setVideoCategoryUseCase = get(), setVideoTypeUseCase = get(),
                currentContent = get(), setClearPlayingCurrentContentUseCase = get(), setCurrentContentUseCase = get(),
                jumpPointUseCase = get()
            )
        }
        // the cast audio and subtitle dialogs: a choice reaches the receiver through the facade's session
        single<CastAudioSubMediator> {
            // The facade is resolved once, when the mediator is built. Both are singles, so the
            // dialogs' track choices reach the same session that the detail uses.
            val facade = get<CastFacade>()
            object : CastAudioSubMediator {
                // An audio choice is forwarded as is: setAudioTrack("es") calls
                // facade.setAudioTrack("es").
                override fun setAudioTrack(lang: String) = facade.setAudioTrack(lang)
                // A subtitle choice maps onto the facade's setSubsTrack, the only renamed call in
                // this mediator.
                override fun setSubtitle(lang: String) = facade.setSubsTrack(lang)
            }
        }
        // Both cast dialog ViewModels are resolved by type, so they receive the singles above,
        // including the shared mediator.
        viewModel { AudioSubtitleCastViewModel(get(), get(), get(), get(), get()) }
        viewModel { AudioAndSubtitlesCastViewModel(get(), get(), get(), get()) }
    },
    // The TV guide and playback: the channels and their schedules (the core's channels over the
    // M11 "epg" operations), the app's content repository over them, the guide's view model.
    module {
        // includes() merges the CDP definitions in with the guide and playback ones.
        includes(cdpModule)
        // The last argument is the log command under the "LogLogglyMetricService" qualifier, the
        // same binding the pages repository uses.
        single<IChannelsRepository> { ChannelsRepositoryImpl(get(), get(), get(), get(named("LogLogglyMetricService"))) }
        factory { GetChannelsUseCase(get(), get()) }
        factory { GetBulkChannelsContentUseCase(get()) }
        factory { GetChannelContentUseCase(get()) }
        // ApiRunner.getNowChannelContent fetches this single through KoinJavaComponent.get, so
        // Koin must already be started with these modules before it is called.
        single<ContentRepository> { ContentRepositoryImp(get(), get(), get()) }
        // The dispatchers are given in the order main, default, IO, and whatever uses the provider
        // reads them by that position.
        single { CoroutinesDispatcherProvider(Dispatchers.Main, Dispatchers.Default, Dispatchers.IO) }
        viewModel { EPGViewModel(get(), get(), get(), get()) }
        viewModel { BottomNavItemReselectViewModel() }
        // playback: the PRM (content source, concurrency check) through the M11 client
        single<PrmRepository> {
            // One PRM HTTP client, host and playback store are shared by the content source,
            // concurrency and CDN token services below.
            val prmHttp = get<HttpClient>(named("PRM_HTTP_CLIENT"))
            val host = buildType.BASE_URL
            val store = get<StoreMediator>(named("PLAYBACK_STORE"))
            // The token cache is built here inside the repository single, so there is one
            // PrmTokenCache for the container's life.
            PrmRepositoryImpl(
                get(), ContentSourceService(prmHttp, host, store), ConcurrencyService(prmHttp, host, store),
                CdnTokenService(prmHttp, host, store), PrmTokenCacheRepositoryImpl(PrmTokenCache()), get(),
                get<LogLogglyMetricSdkCommandImp>(), get<LogLogglyMetricServiceCommandImp>()
            )
        }
        // The app's store as the PRM's REST calls read it (the account's token, the settings).
        single<StoreMediator>(named("PLAYBACK_STORE")) {
            // The anonymous store reads the account's JWT, strings and feature flags from Store
            // and ConfigManager at call time.
            object : StoreMediator {
                override fun getAccountJWT() = Store.accountJWT
                /**
                 * The original host is ignored and the new one returned: replaceHost("a", "b")
                 * gives "b".
                 */
                override fun replaceHost(original: String, new: String) = new
                /**
                 * The default comes back when Store has no value for the key, and it is passed
                 * through unchanged.
                 */
                override fun getString(key: String, default: String) = Store.getString(key, default)
                override fun changeBookmarkDownloadModel(contentId: String, mark: Int) {}
                /**
                 * getStoredMultiRightVuid and getCastHostUrl both return an empty string.
                 */
                override fun getStoredMultiRightVuid() = ""
                override fun getCastHostUrl() = ""
                /**
                 * Each call asks ConfigManager again, so a flag that changes while the app runs is
                 * seen on the next query.
                 */
                override fun isFeatureFlagEnabled(name: String) = ConfigManager.isFeatureFlagEnabled(name)
                override fun putString(key: String, value: String) = Store.putString(key, value)
                /**
                 * The last content source data is not kept through this store, because the method
                 * body is empty.
                 */
                override fun storeLastContentSourceData(entity: ContentSourceSentData) {}
            }
        }
        // Both playback use cases are factories over the PRM repository single, so they share its
        // token cache.
        factory { GetContentSourceUseCase(get()) }
        factory { ConcurrencyCheckUseCase(get()) }
        factory { GetSwipeChannelUseCase(get()) }
        factory { GetNextChannelSuccessUseCase(get()) }
        // SwipeChannelUseCase takes two dependencies resolved by type, such as the swipe-channel
        // and next-channel use cases above.
        factory { SwipeChannelUseCase(get(), get()) }
        factory { SetRatingUseCase(get()) }
        // The player's ViewModel takes five dependencies resolved by type from the playback
        // definitions in this module.
        viewModel { TheoViewModel(get(), get(), get(), get(), get()) }
    },
    // Profiles (ProfilesActivity): a profile being created or edited and its avatar.
    module {
        // Each profile screen's owner gets its own AddProfileViewModel, built from three
        // dependencies resolved by type.
        viewModel { AddProfileViewModel(get(), get(), get()) }
    },
    // The player's error log (Loggly): the error with the last content source's DRM request.
    module {
        // All three are factories, so each player error report builds a fresh sender with fresh
        // DRM and content source readers.
        factory { GetDrmClientCastIdUseCase() }
        factory { GetLastContentSourceDataUseCase() }
        factory { SendLogPlayerErrorToLogglyUseCase(get(), get()) }
    },
    // Binge: the player's change of episode, over the content repository's series listings.
    module {
        // The content repository single is cast to the domain ContentRepository interface. The
        // cast succeeds only if IContentRepositoryImp implements that interface, and otherwise
        // throws ClassCastException on resolution. Each resolution wraps it in a new
        // EpisodeAndSeasonRepositoryImpl.
        factory { ChangeEpisodeUseCase(EpisodeAndSeasonRepositoryImpl(get<IContentRepository>() as ar.com.valrorel.domain.ContentRepository)) }
    },
)

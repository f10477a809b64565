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
import ar.com.midarix.attv.android.myminerva.myList.LocalMyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.myList.MyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase.StoreContentSourceTimeStampUseCase
import ar.com.midarix.attv.android.myminerva.recordings.RecordingRepository
import ar.com.midarix.attv.android.myminerva.recordings.useCases.DeleteRecordingsUseCase
import ar.com.midarix.attv.android.myminerva.recordings.useCases.DeleteSeasonRecordingUseCase
import ar.com.midarix.attv.android.myminerva.recordings.useCases.DeleteSingleRecordingUseCase
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.repository.ContentWatchingRepository
import ar.com.midarix.attv.android.myminerva.repository.ContingencyRepository
import ar.com.midarix.attv.android.myminerva.repository.FavoritesRepository
import ar.com.midarix.attv.android.myminerva.repository.FixtureRepository
import ar.com.midarix.attv.android.myminerva.repository.HightlightRepository
import ar.com.midarix.attv.android.myminerva.repository.PRMRepository
import ar.com.midarix.attv.android.myminerva.repository.auth.AuthRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.ContentWatchingRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.FavoritesRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.FixtureRepoImpl
import ar.com.midarix.attv.android.myminerva.repository.imple.HightlightRepoImpl
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContentWatchingAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.FavoritesAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.FixtureAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.HighlightAPI
import ar.com.midarix.attv.android.myminerva.valsaFen.domain.usecase.SaveLastContentSourceDataUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetChannelNowContentUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetContentPlayDataUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetEmissionLiveTvPlayDataUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetEpisodePlayDataUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetLanguageUseCase
import ar.com.midarix.attv.android.myminerva.useCase.LoginUseCase
import ar.com.midarix.attv.android.myminerva.useCase.MetricsLogsUseCase
import ar.com.midarix.attv.android.myminerva.useCase.OtpUseCase
import ar.com.midarix.attv.android.myminerva.useCase.PostAccountUseCase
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
import kotlinx.coroutines.CoroutineDispatcher
import retrofit2.Retrofit
import retrofit2.create

// Favorites

fun provideFavoritesApi(retrofit: Retrofit): FavoritesAPI = retrofit.create()

/**
 * Callers depend on the FavoritesRepository interface. Only this line names the implementation.
 */
fun provideFavoritesRepository(favoritesAPI: FavoritesAPI): FavoritesRepository =
    FavoritesRepositoryImp(favoritesAPI)


// ContentWatching

fun provideContentWatchingApi(retrofit: Retrofit): ContentWatchingAPI =
    retrofit.create()

/**
 * The dispatcher is passed in rather than chosen here, so whichever CoroutineDispatcher the graph
 * binds decides where this repository's work runs. Bookmark deletion comes in as a use case, not
 * as another API.
 */
fun provideContentWatchingRepository(
    contentWatchingAPI: ContentWatchingAPI,
    ioDispatcher: CoroutineDispatcher,
    deleteBookmarkUseCase: DeleteBookmarkUseCase,
): ContentWatchingRepository =
    ContentWatchingRepositoryImp(contentWatchingAPI, ioDispatcher, deleteBookmarkUseCase)

/**
 * This sits under the ContentWatching heading but depends only on ContentRepository.
 */
fun provideGetChannelNowContentUseCase(
    contentRepository: ContentRepository,
): GetChannelNowContentUseCase {
    return GetChannelNowContentUseCase(contentRepository)
}


// Recordings

fun provideDeleteSingleRecordingsUseCase(recordingRepository: RecordingRepository): DeleteSingleRecordingUseCase =
    DeleteSingleRecordingUseCase(recordingRepository)

fun provideDeleteSeasonRecordingsUseCase(recordingRepository: RecordingRepository): DeleteSeasonRecordingUseCase =
    DeleteSeasonRecordingUseCase(recordingRepository)

/**
 * The combined delete use case gets the repository directly and also both narrower delete use
 * cases, all three built on the same RecordingRepository type.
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
 * The function name says VOD, but it builds the general GetContentPlayDataUseCase that the episode
 * and live-TV providers below also take as their only play-data source.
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
 * The HighlightAPI comes from the Retrofit provider above. Its Hightlight spelling is kept because
 * it matches the repository types.
 */
fun provideHightlightRepo(highlightAPI: HighlightAPI): HightlightRepository =
    HightlightRepoImpl(highlightAPI)

/**
 * The poller gets only a dispatcher and no fixture API or repository.
 */
fun provideFixturePoller(ioDispatcher: CoroutineDispatcher): FixturePoller {
    return FixturePoller(ioDispatcher)
}

/**
 * Unlike the two local change sources below, this one also takes the IO dispatcher as well as the
 * Context.
 */
fun providePacksPendingActivationDataSource(
    context: Context,
    ioDispatcher: CoroutineDispatcher,
): PacksPendingActivationDataSource {
    return LocalPacksPendingActivationDataSource(context, ioDispatcher)
}

/**
 * Only a Context is needed, so this source manages its own threading.
 */
fun provideMyListChangesDataSource(
    context: Context,
): MyListChangesDataSource = LocalMyListChangesDataSource(context)

/**
 * Same shape as the My List source: a Context only, returned behind its interface.
 */
fun provideContinueWatchingChangesDataSource(
    context: Context,
): ContinueWatchingChangesDataSource = LocalContinueWatchingChangesDataSource(context)

/**
 * Episode play data combines the general content play-data use case with a content lookup, so it
 * depends on the same nine collaborators as the provider above.
 */
fun provideEpisodePlayDataUseCase(
    getContentPlayDataUseCase: GetContentPlayDataUseCase,
    getContentUseCase: GetContentUseCase,
): GetEpisodePlayDataUseCase {
    return GetEpisodePlayDataUseCase(
        getContentPlayDataUseCase = getContentPlayDataUseCase,
        getContentUseCase = getContentUseCase
    )
}

/**
 * The live-TV emission use case needs only the general content play-data use case, passed here by
 * name under its own parameter name.
 */
fun provideEmisionLiveTvPlayDataUseCase(
    getContentPlayDataUseCase2: GetContentPlayDataUseCase,
): GetEmissionLiveTvPlayDataUseCase {
    return GetEmissionLiveTvPlayDataUseCase(
        getContentPlayDataUseCase = getContentPlayDataUseCase2
    )
}

/**
 * No dependencies, so each call returns a fresh instance. Whether callers share one depends on how
 * this provider is registered.
 */
fun provideGetLanguageUseCase(): GetLanguageUseCase {
    return GetLanguageUseCase()
}

/**
 * The return type is the ImageLoader interface, so callers never see Glide. The error cache is
 * injected rather than created here, so loaders built from the same cache share its entries.
 */
fun provideGlideImageLoader(context: Context, glideErrorCache: GlideErrorCache): ImageLoader {
    return GlideImageLoader(context = context, errorCache = glideErrorCache)
}

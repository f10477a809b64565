/*
 * Registers with Koin everything used for audio and subtitle selection: repositories, use cases,
 * HTTP services and an account cache. Entries declared with factory give a new instance on every
 * request, and entries declared with single give one shared instance. The config repository is
 * wired by hand from the database, the remote and video-account repositories and the cache. The
 * other classes are built from constructor references. Koin resolves each dependency by type only
 * when it is requested, so declaration order within the module does not matter.
 */
package ar.com.valrorel.audiosubs.di

import ar.com.valrorel.audiosubs.data.IAudioSubtitleClassificationRepositoryImpl
import ar.com.valrorel.audiosubs.data.IAudioSubtitleConfigRepositoryImpl
import ar.com.valrorel.audiosubs.data.IAudioSubtitleRemoteRepositoryImpl
import ar.com.valrorel.audiosubs.data.IAudioSubtitleVideoAccountRepositoryImpl
import ar.com.valrorel.audiosubs.data.local.AudioSubtitleAccountCache
import ar.com.valrorel.audiosubs.data.remote.api.AudioSubtitleCategoryService
import ar.com.valrorel.audiosubs.data.remote.api.AudioSubtitleConfigService
import ar.com.valrorel.audiosubs.data.remote.api.AudioSubtitleFormatService
import ar.com.valrorel.audiosubs.data.remote.api.AudioSubtitleSettingService
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleClassificationRepository
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleConfigRepository
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleRemoteRepository
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleVideoAccountRepository
import ar.com.valrorel.audiosubs.domain.usecase.AudioSubtitlePullConfigUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetAccountAudioUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetAccountSubtitleUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetAudioOptionsUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetNeedToUpdateCacheUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetSelectedAudioSubtitleUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetSubtitleFormatUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetSubtitleOptionsUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetVideoClassificationUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetAccountParametersUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetAudioSubsSdkUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetAudioTrackUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetNeedToUpdateCacheUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetSubtitleFormatColorUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetSubtitleFormatSizeUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetSubtitleFormatUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetSubtitleTrackUseCase
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.database.playback.AudioSubDatabase

import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val audioSubsModule = module {
    // Each get call runs whenever a repository is created. Every instance therefore receives the
    // same single AudioSubtitleAccountCache, so state kept in that cache outlives any one
    // repository.
    factory<IAudioSubtitleConfigRepository> {
        IAudioSubtitleConfigRepositoryImpl(
            get<AudioSubDatabase>(),
            get<IAudioSubtitleRemoteRepository>(),
            get<IAudioSubtitleVideoAccountRepository>(),
            get<AudioSubtitleAccountCache>()
        )
    }

    // factoryOf resolves every constructor parameter by its type through get, so each parameter
    // type needs its own registration somewhere in the graph.
    factoryOf(::GetSelectedAudioSubtitleUseCase)
    factoryOf(::GetSubtitleFormatUseCase)
    factoryOf(::SetAccountParametersUseCase)
    factoryOf(::SetSubtitleFormatColorUseCase)
    factoryOf(::SetSubtitleFormatSizeUseCase)
    factoryOf(::SetSubtitleFormatUseCase)
    factoryOf(::SetSubtitleTrackUseCase)
    factoryOf(::SetAudioTrackUseCase)


    // A single instance lasts for the life of the Koin container and is shared by all config
    // repositories.
    single { AudioSubtitleAccountCache() }

    // All services share the HTTP client registered under the qualifier "PRM_HTTP_CLIENT", so a
    // module loaded alongside this one must provide it.
    single { AudioSubtitleConfigService(get(named("PRM_HTTP_CLIENT")), buildType.BASE_URL_AUD_SUB) }
    single { AudioSubtitleSettingService(get(named("PRM_HTTP_CLIENT")), buildType.BASE_URL_AUD_SUB) }
    single { AudioSubtitleFormatService(get(named("PRM_HTTP_CLIENT")), buildType.BASE_URL_AUD_SUB) }
    // Unlike the other three services, this one uses the separate category base URL constant.
    single {
        AudioSubtitleCategoryService(
            get(named("PRM_HTTP_CLIENT")),
            buildType.BASE_URL_AUD_SUB_CATEGORY
        )
    }

    // bind makes the implementation available under its interface type, which
    // get<IAudioSubtitleRemoteRepository>() above relies on. Without it, lookups by the interface
    // would fail.
    factoryOf(::IAudioSubtitleRemoteRepositoryImpl) bind IAudioSubtitleRemoteRepository::class
    factoryOf(::IAudioSubtitleVideoAccountRepositoryImpl) bind IAudioSubtitleVideoAccountRepository::class
    factoryOf(::GetAccountAudioUseCase)
    factoryOf(::GetAccountSubtitleUseCase)
    factoryOf(::GetVideoClassificationUseCase)
    // The classification repository is bound to its interface the same way, so anything that asks
    // for the interface receives this implementation.
    factoryOf(::IAudioSubtitleClassificationRepositoryImpl) bind IAudioSubtitleClassificationRepository::class
    factoryOf(::AudioSubtitlePullConfigUseCase)
    factoryOf(::SetNeedToUpdateCacheUseCase)
    factoryOf(::GetNeedToUpdateCacheUseCase)
    factoryOf(::GetAudioOptionsUseCase)
    factoryOf(::GetSubtitleOptionsUseCase)
    factoryOf(::SetAudioSubsSdkUseCase)
}

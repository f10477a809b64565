/*
 * Registers the bookmark dependencies with Koin: a remote repository bound to IBookmarkRepository,
 * a cache repository over one shared BookmarkCache, and use cases built on those two interfaces.
 * Callers depend only on the interfaces and use cases, not on the concrete repositories.
 */
package ar.com.valrorel.core.bookmarks.di

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.core.bookmarks.data.IBookmarkCacheRepositoryImpl
import ar.com.valrorel.core.bookmarks.data.local.BookmarkCache
import ar.com.valrorel.core.bookmarks.data.remote.IBookmarkRepositoryImp
import ar.com.valrorel.core.bookmarks.domain.IBookmarkCacheRepository
import ar.com.valrorel.core.bookmarks.domain.IBookmarkRepository
import ar.com.valrorel.core.bookmarks.domain.useCases.DeleteBookmarkUseCase
import ar.com.valrorel.domain.useCases.GetBookmarkCacheUseCase
import ar.com.valrorel.core.bookmarks.domain.useCases.GetContinueWatchingUseCase
import ar.com.valrorel.core.bookmarks.domain.useCases.SetBookmarkCacheUseCase
import ar.com.valrorel.core.bookmarks.domain.useCases.SetBookmarkUseCase
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import com.vallenex.m11.client.sdk.M11Client
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin resolves each get call only when an instance is requested, so M11Client, LoggerInterface,
 * SdkInterceptor, GetSDKPlatformUseCase and IContentRepository must be declared in other loaded
 * modules.
 */
val bookmarksModule = module {

    // Data
    factory { IBookmarkRepositoryImp(get<M11Client>(), get<LoggerInterface>(), get<SdkInterceptor>(), get<GetSDKPlatformUseCase>()) }.bind<IBookmarkRepository>()

    // Cache
    single { BookmarkCache() }
    // Each injection gets a new repository wrapper, but all of them wrap the single BookmarkCache,
    // so cached data is shared.
    factory { IBookmarkCacheRepositoryImpl(get<BookmarkCache>()) }.bind<IBookmarkCacheRepository>()

    // use cases
    factory { SetBookmarkCacheUseCase(get<IBookmarkCacheRepository>()) }
    factory { GetBookmarkCacheUseCase(get<IBookmarkCacheRepository>()) }

    // Being factories, these use cases each receive a fresh IBookmarkRepositoryImp.
    factory { SetBookmarkUseCase(get<IBookmarkRepository>()) }
    factory { DeleteBookmarkUseCase(get<IBookmarkRepository>()) }

    factory { GetContinueWatchingUseCase(get<IBookmarkRepository>(), get<IContentRepository>()) }
}

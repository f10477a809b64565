/*
 * Registers the playback content dependencies in a Koin module: a view model, content use cases, a
 * content repository and a player data holder. Nothing is built here; each `get()` is resolved
 * from the running Koin container when a definition is first requested.
 */
package ar.com.valrorel.di

import android.os.Bundle
import ar.com.valrorel.data.ContentRepositoryImpl
import ar.com.valrorel.data.local.PlayerDataRepository
import ar.com.valrorel.domain.ContentRepository
import ar.com.valrorel.domain.usecase.ChangeEpisodeUseCase
import ar.com.valrorel.domain.usecase.DeleteContentFromDBUseCase
import ar.com.valrorel.domain.usecase.GetAdjacentEpisodeUseCase
import ar.com.valrorel.domain.usecase.GetBingeModelUseCase
import ar.com.valrorel.domain.usecase.GetChannelContentUseCase
import ar.com.valrorel.domain.usecase.GetChannelsUseCase
import ar.com.valrorel.domain.usecase.GetContentModelUseCase
import ar.com.valrorel.domain.usecase.GetCookieUseCase
import ar.com.valrorel.domain.usecase.GetRecordingDataUseCase
import ar.com.valrorel.domain.usecase.GetSeasonsUseCase
import ar.com.valrorel.domain.usecase.SetCookieUseCase
import ar.com.valrorel.presentation.viewmodel.ContentEpisodesViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val playbackContentModule = module {
    // The caller must supply a Bundle with `parametersOf` when asking for this view model, or
    // resolution fails; the other arguments are looked up by their constructor parameter types.
    viewModel { (bundle: Bundle) ->
        ContentEpisodesViewModel(
            bundle,
            repository = get(),
            getSeasonsUseCase = get(),
            purchaseUseCase = get(),
            sendContentMediator = get(),
            getSdk = get()
        )
    }
    factory {
        GetContentModelUseCase(
            repository = get()
        )
    }
    factory {
        GetSeasonsUseCase(
            repository = get()
        )
    }
    // Each positional `get()` takes its type from the constructor parameter in the same position,
    // so a change to that signature changes what is resolved.
    factory {
        GetAdjacentEpisodeUseCase(
            get(),
            get(),
            get()
        )
    }
    factory {
        GetBingeModelUseCase(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory {
        DeleteContentFromDBUseCase(
            contentRepository = get()
        )
    }

    factory {
        GetChannelContentUseCase(
            repository = get()
        )
    }

    factory {
        GetChannelsUseCase(
            repository = get()
        )
    }

    // Because this is a factory, each request builds a new instance; `bind` makes it resolvable as
    // `ContentRepository` as well as `ContentRepositoryImpl`.
    factory {
        ContentRepositoryImpl(
            service = get(),
            db = get(),
            getChannels = get(),
            dataRepository = get(),
            getSdkFlag = get(),
            getContent = get(),
            mediator = get()
        )
    } bind ContentRepository::class

    // `single` keeps one instance for the container's lifetime, so any state it holds is shared by
    // every consumer.
    single { PlayerDataRepository() }
    factory { SetCookieUseCase(repository = get()) }
    factory { GetCookieUseCase(repository = get()) }
    factory { GetRecordingDataUseCase(repository = get()) }
    factory { ChangeEpisodeUseCase(repository = get()) }

}

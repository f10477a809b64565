/*
 * Koin module that wires the audio and subtitle playback feature: a view model, ten use cases and
 * one shared repository. Each get() resolves a constructor argument by its type from the loaded
 * Koin graph when the instance is first created, and a missing binding throws at that moment
 * rather than at startup. The use cases that take iVideoTypeAndCategoryRepository all receive the
 * same singleton, so any state it holds is common to all of them.
 */
package ar.com.valrorel.di

import ar.com.valrorel.data.IVideoTypeAndCategoryRepositoryImpl
import ar.com.valrorel.data.local.VideoTypeAndCategory
import ar.com.valrorel.domain.IVideoTypeAndCategoryRepository
import ar.com.valrorel.domain.usecase.GetAudioOptionsSelectedUseCase
import ar.com.valrorel.domain.usecase.GetAudioSubtitleSelectUseCase
import ar.com.valrorel.domain.usecase.GetSubtitleFormatLastSelectedAccountUseCase
import ar.com.valrorel.domain.usecase.GetSubtitleFormatUseCase
import ar.com.valrorel.domain.usecase.GetSubtitleOptionsSelectedUseCase
import ar.com.valrorel.domain.usecase.SetAudioLanguageUseCase
import ar.com.valrorel.domain.usecase.SetSubtitleFormatUseCase
import ar.com.valrorel.domain.usecase.SetSubtitleLanguageUseCase
import ar.com.valrorel.domain.usecase.SetVideoCategoryUseCase
import ar.com.valrorel.domain.usecase.SetVideoTypeUseCase
import ar.com.valrorel.presentation.AudioSubtitleCastViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val playbackSubtitleModule = module {

    // Presentation
    viewModel {
        // Registered with viewModel, so Koin keeps one instance per ViewModelStoreOwner and clears
        // it with that owner, while the use cases it receives are created fresh.
        AudioSubtitleCastViewModel(
            setAudioLanguageUseCase = get(),
            setSubtitleLanguageUseCase = get(),
            getAudioOptionsUseCase = get(),
            getSubtitleOptionsUseCase = get(),
            castAudioSubMediator = get(),
            getChannelIsPatchedUseCase = get()
        )
    }

    // Domain use cases
    factory {
        // factory builds a new instance on every injection, so these use cases keep no state
        // between callers. Any shared state lives in the singletons below.
        GetSubtitleFormatLastSelectedAccountUseCase(
            getUserIdRepositoryImpl = get(),
            getAccountSubtitleUseCase = get(),
            getAccountAudioUseCase = get(),
            iVideoTypeAndCategoryRepository = get()
        )
    }

    factory {
        SetVideoTypeUseCase(
            iVideoTypeAndCategoryRepository = get()
        )
    }

    factory {
        SetVideoCategoryUseCase(
            iVideoTypeAndCategoryRepository = get()
        )
    }

    factory {
        SetAudioLanguageUseCase(
            setAudioTrackUseCase = get(),
            iVideoTypeAndCategoryRepository = get()
        )
    }

    factory {
        SetSubtitleLanguageUseCase(
            setSubtitleTrackUseCase = get(),
            iVideoTypeAndCategoryRepository = get()
        )
    }

    factory {
        GetAudioSubtitleSelectUseCase(
            getSelectedAudioSubtitleUseCase = get(),
            iVideoTypeAndCategoryRepository = get()
        )
    }

    factory {
        SetSubtitleFormatUseCase(
            setSubtitleFormatUseCaseCore = get(),
            iVideoTypeAndCategoryRepository = get()
        )
    }

    factory {
        GetSubtitleFormatUseCase(
            getSubtitleFormatUseCase = get(),
            iVideoTypeAndCategoryRepository = get()
        )
    }

    factory {
        GetAudioOptionsSelectedUseCase(
            getAudioOptionsUseCase = get(),
            iVideoTypeAndCategoryRepository = get()
        )
    }

    factory {
        GetSubtitleOptionsSelectedUseCase(
            getSubtitleOptionsUseCase = get(),
            iVideoTypeAndCategoryRepository = get()
        )
    }

    // Data layer
    single<IVideoTypeAndCategoryRepository> {
        // Bound under the interface type, so get() for IVideoTypeAndCategoryRepository returns
        // this one instance. A request for the Impl class itself does not match this declaration.
        IVideoTypeAndCategoryRepositoryImpl(videoTypeAndCategory = get())
    }
    // Declared after its consumer, but Koin resolves lazily on the first get(), so declaration
    // order inside the module does not matter.
    single { VideoTypeAndCategory() }
}

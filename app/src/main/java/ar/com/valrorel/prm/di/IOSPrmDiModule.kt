/*
 * Registers an empty StoreMediator and the iOS variants of the content-source and
 * concurrency-check use cases in a Koin module, then exposes typed Koin extension properties that
 * resolve these and other use cases. The module must be loaded into a Koin instance before any
 * property is read. Types requested through get() but not declared here must be provided by other
 * loaded modules, or resolution fails.
 */
package ar.com.valrorel.prm.di

import ar.com.valrorel.core.content.data.StoreMediator
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentSourceSentData
import ar.com.valrorel.core.content.domain.useCases.SetContentPurchaseUseCase
import ar.com.valrorel.prm.domain.PrmRepository
import ar.com.valrorel.prm.domain.useCase.GetCdnTokenUseCase
import ar.com.valrorel.prm.domain.useCase.GetContentSourceDrmUseCase
import ar.com.valrorel.prm.domain.useCase.GetContentSourceIUseCase
import ar.com.valrorel.prm.domain.useCase.GetRegisterInfoUseCase
import ar.com.valrorel.prm.domain.useCase.concurrency.ConcurrencyCheckIUseCase
import ar.com.valrorel.prm.domain.useCase.concurrency.ConcurrencyCheckStartIUseCase
import ar.com.valrorel.prm.domain.useCase.concurrency.ConcurrencyCheckStopIUseCase
import ar.com.valrorel.prm.domain.useCase.concurrency.ConcurrencyCheckUseCase
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.dsl.module

val prmIModule: Module = module {
    // Bound as a factory, so each injection point gets its own stateless stub.
    factory<StoreMediator> { emptyStoreMediator() }

    // iOS content source use case backed by the DRM use case.
    factory { GetContentSourceIUseCase(getGetContentSourceDrmUseCase = get<GetContentSourceDrmUseCase>()) }

    // Concurrency Check — iOS variants
    factory { ConcurrencyCheckIUseCase(prmRepository = get<PrmRepository>()) }
    // Declared as single, so every resolution returns the same start instance, built with the
    // ConcurrencyCheckUseCase resolved on first request.
    single { ConcurrencyCheckStartIUseCase(get<ConcurrencyCheckUseCase>()) }
    // Declared as factory, unlike start, so each resolution builds a new stop instance.
    factory { ConcurrencyCheckStopIUseCase(get<ConcurrencyCheckUseCase>()) }
}

// Placeholder StoreMediator: every call is a no-op returning empty values.
private fun emptyStoreMediator(): StoreMediator = object : StoreMediator {
    override fun getAccountJWT(): String = ""
    override fun replaceHost(original: String, new: String): String = ""
    override fun getString(key: String, default: String): String = ""
    override fun changeBookmarkDownloadModel(contentId: String, mark: Int) {}
    override fun getStoredMultiRightVuid(): String = ""
    override fun getCastHostUrl(): String = ""
    // Every flag reports disabled, so any behaviour gated by a flag stays off with this mediator.
    override fun isFeatureFlagEnabled(name: String): Boolean = false
    override fun putString(key: String, value: String) {}
    override fun storeLastContentSourceData(entity: ContentSourceSentData) {}
}

// Koin iOS helpers
val Koin.getGetContentSourceIUseCase: GetContentSourceIUseCase get() = get()
/**
 * Each property read calls get() again: factory types yield a fresh instance per read, singletons
 * the same one.
 */
val Koin.getSetContentPurchaseUseCase: SetContentPurchaseUseCase get() = get()
val Koin.getGetRegisterInfoUseCase: GetRegisterInfoUseCase get() = get()
val Koin.getConcurrencyCheckIUseCase: ConcurrencyCheckIUseCase get() = get()
val Koin.getConcurrencyCheckStartIUseCase: ConcurrencyCheckStartIUseCase get() = get()
val Koin.getConcurrencyCheckStopIUseCase: ConcurrencyCheckStopIUseCase get() = get()
val Koin.getGetCdnTokenUseCase: GetCdnTokenUseCase get() = get()

/*
 * Registers the recordings feature with Koin: one shared repository implementation, exposed
 * through its interface, and twelve use-case factories. Koin fills each constructor's parameters
 * from its graph when the object is requested, so every type those constructors take must be
 * declared in some loaded module.
 */
package ar.com.valrorel.core.recordings.di

import ar.com.valrorel.core.recordings.data.IRecordingsRepositoryImp
import ar.com.valrorel.core.recordings.domain.IRecordingsRepository
import ar.com.valrorel.core.recordings.domain.useCases.DeleteRecSeriesUseCase
import ar.com.valrorel.core.recordings.domain.useCases.DeleteRecordingUseCase
import ar.com.valrorel.core.recordings.domain.useCases.DeleteScheduleUseCase
import ar.com.valrorel.core.recordings.domain.useCases.GetAllRecordingsUseCase
import ar.com.valrorel.core.recordings.domain.useCases.GetAllSchedulesUseCase
import ar.com.valrorel.core.recordings.domain.useCases.GetQuotaUseCase
import ar.com.valrorel.core.recordings.domain.useCases.RecAllEmissionsForSeriesUseCase
import ar.com.valrorel.core.recordings.domain.useCases.RecCheckUseCase
import ar.com.valrorel.core.recordings.domain.useCases.RecDetailSeasonUseCase
import ar.com.valrorel.core.recordings.domain.useCases.RecDetailSingleUseCase
import ar.com.valrorel.core.recordings.domain.useCases.RecInfoUseCase
import ar.com.valrorel.core.recordings.domain.useCases.RecSingleEmissionUseCase
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val recordingsModule = module {
    // Created once and reused; the bind lets code that asks for IRecordingsRepository receive this
    // same instance.
    singleOf(::IRecordingsRepositoryImp) bind IRecordingsRepository::class


    // Each injection builds a fresh use case, so callers share no use-case state; declaration
    // order is irrelevant because resolution happens at request time.
    factoryOf(::RecCheckUseCase)
    factoryOf(::GetQuotaUseCase)
    factoryOf(::DeleteRecordingUseCase)
    factoryOf(::DeleteScheduleUseCase)
    factoryOf(::RecSingleEmissionUseCase)
    factoryOf(::RecAllEmissionsForSeriesUseCase)
    factoryOf(::RecInfoUseCase)
    factoryOf(::GetAllSchedulesUseCase)
    factoryOf(::DeleteRecSeriesUseCase)
    factoryOf(::RecDetailSingleUseCase)
    factoryOf(::RecDetailSeasonUseCase)
    factoryOf(::GetAllRecordingsUseCase)

}

/*
 * Registers the popup component with Koin, so that each use case injection gets a new instance.
 * All three use cases share one repository singleton, which combines a single remote service with
 * a single in-memory cache.
 */
package ar.com.valrorel.core.popupcomponent.di

import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.popupcomponent.data.IPopupRepositoryImp
import ar.com.valrorel.core.popupcomponent.data.local.PopupCache
import ar.com.valrorel.core.popupcomponent.data.remote.api.PopupComponentService
import ar.com.valrorel.core.popupcomponent.domain.IPopupRepository
import ar.com.valrorel.core.popupcomponent.domain.usecase.GetPopupComponentUseCase
import ar.com.valrorel.core.popupcomponent.domain.usecase.LoadPopupInformationUseCase
import ar.com.valrorel.core.popupcomponent.domain.usecase.PullPopupComponentUseCase

import io.ktor.client.HttpClient

import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val popupComponentModule =
    module {

        // The factory builds a new use case on each injection, but the repository it receives is
        // the shared singleton.
        factory {
            GetPopupComponentUseCase(get<IPopupRepository>())
        }

        factory {
            LoadPopupInformationUseCase(get<IPopupRepository>())
        }

        factory {
            PullPopupComponentUseCase(get<IPopupRepository>())
        }

        // The bind makes get<IPopupRepository>() in the factories resolve to this single instance.
        single {
            IPopupRepositoryImp(get<PopupComponentService>(), get<PopupCache>())
        } bind IPopupRepository::class

        single {
            // Resolution fails unless an HttpClient is registered under the "PRM_HTTP_CLIENT"
            // qualifier.
            PopupComponentService(get<HttpClient>(named("PRM_HTTP_CLIENT")), buildType.BASE_URL_AUD_SUB_CATEGORY)
        }

        // As a single, this cache is shared by the repository and any other consumer.
        single {
            PopupCache()
        }
    }

/*
 * Registers the search feature with Koin: a SearchRepositoryImpl singleton bound to
 * ISearchRepository, plus factories for the search use cases and SearchEventManager, each
 * resolving its dependencies from the container.
 */
@file:JvmName("SearchModuleKt")

package ar.com.valrorel.core.search.di

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.core.search.data.SearchRepositoryImpl
import ar.com.valrorel.core.search.domain.ISearchRepository
import ar.com.valrorel.core.search.domain.useCases.GetAmazonContentUseCase
import ar.com.valrorel.core.search.domain.useCases.SearchAllLegacyUseCase
import ar.com.valrorel.core.search.domain.useCases.SearchAllUseCase
import ar.com.valrorel.core.search.domain.useCases.SearchEventManager
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val searchModule = module {

   // One repository instance is shared by every use case below.
   single {
      // The first five arguments are resolved by type alone, while the sixth must be the
      // ILogCommand registered under the name LogLogglyMetricService; if any of them has no
      // matching definition, resolution fails when the repository is first injected.
      SearchRepositoryImpl(
         get(), get(), get(), get(), get(), get<ILogCommand>(named("LogLogglyMetricService"))
      )
   }.bind(ISearchRepository::class)


   // Factories give each injection a fresh use case instance.
   factory {
      SearchAllUseCase(get())
   }

   factory {
      SearchAllLegacyUseCase(get())
   }

   factory {
      GetAmazonContentUseCase(get())
   }

   factory {
      SearchEventManager(
         get(), get()
      )
   }
}

/*
 * Registers the my-list feature with Koin. One shared MyListRepository is served under
 * IMyListRepository, and each use case is built fresh on every injection, with its constructor
 * arguments resolved from the container.
 */
package ar.com.valrorel.core.mylist.di

import ar.com.valrorel.core.mylist.data.MyListRepository
import ar.com.valrorel.core.mylist.domain.IMyListRepository
import ar.com.valrorel.core.mylist.domain.useCases.GetFavChannelsUseCase
import ar.com.valrorel.core.mylist.domain.useCases.GetMyListChannelUseCase
import ar.com.valrorel.core.mylist.domain.useCases.GetMyListVODUseCase
import ar.com.valrorel.core.mylist.domain.useCases.MyListChangeUseCase
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val myListModule = module {
    // Thanks to bind, anything that injects IMyListRepository receives this same single instance.
    singleOf(::MyListRepository) bind IMyListRepository::class
    factoryOf(::MyListChangeUseCase)
    factoryOf(::GetFavChannelsUseCase)
    factoryOf(::GetMyListVODUseCase)
    factoryOf(::GetMyListChannelUseCase)
}

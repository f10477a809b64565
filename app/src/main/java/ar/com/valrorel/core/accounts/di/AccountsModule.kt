/*
 * Declares a Koin module that wires the accounts feature: an HTTP service built on a qualified
 * client, one shared repository, and use cases that are created per request. Definitions are
 * resolved by type when requested, so each constructor argument needs a matching definition in
 * some loaded module, or Koin throws at resolution time.
 */
package ar.com.valrorel.core.accounts.di

import ar.com.valrorel.core.accounts.data.remote.IAccountsRepositoryImpl
import ar.com.valrorel.core.accounts.data.remote.api.AccountService
import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.accounts.domain.useCases.AddAccountUseCase
import ar.com.valrorel.core.accounts.domain.useCases.CheckRegionUseCases
import ar.com.valrorel.core.accounts.domain.useCases.DeleteAccountUseCase
import ar.com.valrorel.core.accounts.domain.useCases.EditAccountUseCase
import ar.com.valrorel.core.accounts.domain.useCases.GetAccountChannelPacksUseCase
import ar.com.valrorel.core.accounts.domain.useCases.GetAccountServicePacksUseCase
import ar.com.valrorel.core.accounts.domain.useCases.GetAccountUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetAccountsInfoUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetClientDeviceUseCase
import ar.com.valrorel.core.accounts.domain.useCases.GetCustomerUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetMamushkaUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetProductTypeUseCase
import ar.com.valrorel.core.accounts.domain.useCases.GetSessionUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetTimestampLastPacksUpdateUseCase
import ar.com.valrorel.core.accounts.domain.useCases.RefreshMamushkaTokenUseCase

import io.ktor.client.HttpClient

import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val accountsModule = module {
    // Only the HttpClient registered under the "AUTH_HTTP_CLIENT" qualifier is injected here. An
    // unqualified HttpClient definition would not satisfy this lookup.
    single { AccountService(get<HttpClient>(named("AUTH_HTTP_CLIENT"))) }
    // The four arguments are resolved by their parameter types. bind also exposes this single
    // instance under the IAccountsRepository interface, so lookups by either type share it.
    single { IAccountsRepositoryImpl(get(), get(), get(), get()) } bind IAccountsRepository::class
    // Use cases
    factory { GetAccountUseCases(get(), get()) }
    factory { GetAccountsInfoUseCases(get()) }
    factory { GetCustomerUseCases(get(), get()) }
    factory { GetSessionUseCases(get()) }
    factory { GetMamushkaUseCases(get()) }
    factory { GetClientDeviceUseCase(get()) }
    factory { EditAccountUseCase(get()) }
    factory { DeleteAccountUseCase(get()) }
    factory { AddAccountUseCase(get()) }
    factory { GetAccountChannelPacksUseCase(get(), get()) }
    factory { GetAccountServicePacksUseCase(get(), get()) }
    factory { RefreshMamushkaTokenUseCase(get(), get()) }
    factory { GetProductTypeUseCase(get(), get()) }
    factory { CheckRegionUseCases(get(), get()) }
    // Takes no constructor dependencies, so it resolves without any other definition.
    factory { GetTimestampLastPacksUpdateUseCase() }

}

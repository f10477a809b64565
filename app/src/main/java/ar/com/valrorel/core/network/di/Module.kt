/*
 * Declares a Koin module with six HttpClient singletons under string qualifiers, plus factories
 * that chain each database into a repository and then into a set use case. The platform network
 * bindings are declared at the end.
 */
package ar.com.valrorel.core.network.di

import ar.com.valrorel.core.database.common.JwtDatabase
import ar.com.valrorel.core.database.common.UserIdDatabase
import ar.com.valrorel.core.network.platformNetworkModule
import ar.com.valrorel.core.network.provideHttpClient
import ar.com.valrorel.core.network.provideHttpClientWithJwt
import ar.com.valrorel.core.network.provideHttpClientWithoutBodyWithJwt
import ar.com.valrorel.core.network.data.JWTRepositoryImpl
import ar.com.valrorel.core.network.data.UserIdRepositoryImpl
import ar.com.valrorel.core.network.domain.repository.JWTRepository
import ar.com.valrorel.core.network.domain.repository.UserIdRepository
import ar.com.valrorel.core.network.domain.useCase.SetJWTUseCase
import ar.com.valrorel.core.network.domain.useCase.SetUserIdUseCase
import io.ktor.client.HttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module

val networkModule = module {
    // Each single gives one shared instance per qualifier, so GENERIC and AUTH are separate
    // clients even though their arguments are the same.
    single<HttpClient>(named("GENERIC_HTTP_CLIENT")) {
        provideHttpClient(
            "mobile",
            "1223",
        )
    }
    single<HttpClient>(named("AUTH_HTTP_CLIENT")) {
        provideHttpClient(
            "mobile",
            "1223",
        )
    }
    single<HttpClient>(named("API_EVENTS_HTTP_CLIENT")) {
        provideHttpClientWithJwt()
    }
    single<HttpClient>(named("CDP_HTTP_CLIENT")) {
        provideHttpClientWithJwt()
    }
    single<HttpClient>(named("PRM_HTTP_CLIENT")) {
        provideHttpClientWithJwt()
    }
    single<HttpClient>(named("AUTH_HTTP_CLIENT_WITHOUT_BODY")) {
        provideHttpClientWithoutBodyWithJwt(
            "mobile",
            "",
            "1223",
        )
    }
    // A factory builds a new instance on every get. Koin fails at resolution time if JwtDatabase
    // or UserIdDatabase has no binding in the graph.
    factory<JWTRepository> {
        JWTRepositoryImpl(get<JwtDatabase>())
    }
    factory<UserIdRepository> {
        UserIdRepositoryImpl(get<UserIdDatabase>())
    }
    factory<SetJWTUseCase> {
        SetJWTUseCase(get<JWTRepository>())
    }
    factory<SetUserIdUseCase> {
        SetUserIdUseCase(get<UserIdRepository>())
    }
    // This is declared inside this module's block, after the bindings above.
    platformNetworkModule()
}

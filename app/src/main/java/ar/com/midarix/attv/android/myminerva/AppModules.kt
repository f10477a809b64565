package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.repository.GeoRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.GeoRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.GeoApi
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager

import okhttp3.OkHttpClient

import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * The app's Koin definitions that the start resolves: the geo service the splash asks for the
 * country.
 */
val appModules = listOf(
    module {
        single<GeoApi> {
            Retrofit.Builder()
                .baseUrl(ConfigManager.getEnvironment().geoUrl)
                .client(
                    OkHttpClient.Builder()
                        .readTimeout(10, TimeUnit.SECONDS)
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .build()
                )
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GeoApi::class.java)
        }
        single<GeoRepository> { GeoRepositoryImp(get()) }
        factory { SendLogglyUseCase() }
    },
    loginModule,
)

package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.repository.GeoRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.GeoRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.GeoApi
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager

import ar.com.midarix.attv.android.myminerva.componentsUi.generic.GenericDialogViewModel
import ar.com.midarix.attv.android.myminerva.db.FlowRoomDatabase
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.viewmodel.ProfilesViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.SettingsViewModel
import ar.com.valrorel.core.login.domain.useCases.GetFlowAccessTokenUseCase

import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel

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
    // My account, settings and parental control.
    module {
        single { FlowRoomDatabase.getDatabase(androidContext()) }
        single { ParentalControlRepository(get<FlowRoomDatabase>().parentalControlDao()) }
        factory { GetParentalControlUseCaseFactory()(this, it) }
        viewModel { ProfilesViewModel(get(), GetFlowAccessTokenUseCase()) }
        viewModel { SettingsViewModel() }
        viewModel { GenericDialogViewModel() }
    }
)

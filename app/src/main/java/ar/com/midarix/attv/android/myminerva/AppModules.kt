package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.analytics.redshift.data.remote.api.RedShiftService
import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.RedShiftStrategy
import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.TableauTimeManager
import ar.com.midarix.attv.android.myminerva.db.FlowRoomDatabase
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.repository.GeoRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.GeoRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.GeoApi
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Utils

import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidContext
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
                        .addInterceptor { chain -> Utils.buildLogglyInterceptor("provideOkHttpClient", chain) }
                        .build()
                )
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GeoApi::class.java)
        }
        single<GeoRepository> { GeoRepositoryImp(get()) }
        factory { SendLogglyUseCase() }
    },
    // analytics (RedShift events) and cast
    module {
        single<RedShiftService> {
            Retrofit.Builder()
                .baseUrl(ConfigManager.getEnvironment().baseUrl)
                .client(OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).connectTimeout(10, TimeUnit.SECONDS).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RedShiftService::class.java)
        }
        factory(definition = RedShiftRepositoryFactory())
        factory(definition = GetDeviceTypeUseCaseFactory())
        single { TableauTimeManager() }
        factory { RedShiftStrategy(get(), get()) }
        factory(definition = SendRedShiftLogUseCaseFactory())
        single { ParentalControlRepository(FlowRoomDatabase.getDatabase(androidContext()).parentalControlDao()) }
    }
)

package ar.com.midarix.attv.android.myminerva

import android.app.Application

import androidx.startup.AppInitializer
import androidx.startup.Initializer
import androidx.work.WorkManagerInitializer
import android.content.Context

import ar.com.valrorel.core.database.databaseAndroidModule
import ar.com.valrorel.analytics.di.analyticsModule
import ar.com.valrorel.core.bookmarks.di.bookmarksModule
import ar.com.valrorel.core.common.di.commonModule
import ar.com.valrorel.core.contentConfig.di.contentConfigModule
import ar.com.valrorel.core.database.di.dataBaseModule
import ar.com.valrorel.core.logger.di.loggerModule
import ar.com.valrorel.core.mora.di.moraModule
import ar.com.valrorel.core.navpanel.di.navPanelModule
import ar.com.valrorel.core.network.di.networkModule
import ar.com.valrorel.core.popupcomponent.di.popupComponentModule
import ar.com.valrorel.core.recordings.di.recordingsModule
import ar.com.valrorel.core.remoteConfig.di.remoteConfigModule

import com.google.firebase.FirebaseApp
import com.valsafen.android.api.ValsaFenView
import com.google.firebase.analytics.FirebaseAnalytics

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The Application: keeps the app context for the code that has none at hand, sets up Firebase
 * analytics when the build carries a Firebase configuration, and starts Koin with the app's and
 * the core's modules.
 */
class FlowApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        firebaseInstance = FirebaseApp.initializeApp(this)?.let { FirebaseAnalytics.getInstance(this) }
        // What the settings library's startup provider does on a device (the build merges no
        // library manifests): the core's Settings() reads this app's preferences.
        @Suppress("UNCHECKED_CAST")
        AppInitializer.getInstance(this)
            .initializeComponent(Class.forName("com.russhwolf.settings.SettingsInitializer") as Class<Initializer<Any>>)
        // Likewise WorkManager's startup initializer (the player's bookmarks go through it).
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer::class.java)
        // Picasso's provider likewise (the guide's channel logos).
        com.squareup.picasso.PicassoProvider().attachInfo(this, null)
        startKoin {
            androidContext(this@FlowApp)
            modules(
                appModules + listOf(
                    databaseAndroidModule, dataBaseModule, networkModule, loggerModule, analyticsModule, commonModule,
                    moraModule, contentConfigModule, popupComponentModule, recordingsModule, bookmarksModule, navPanelModule,
                    remoteConfigModule
                )
            )
        }
    }

    companion object {
        private lateinit var instance: FlowApp

        /** Null when the build has no Firebase configuration: events are then not sent. */
        var firebaseInstance: FirebaseAnalytics? = null
            private set

        fun applicationContext(): Context = instance.applicationContext

        /** The player SDK's version, as its view reports it. */
        fun playerVersion(): String = ValsaFenView(instance.applicationContext).version
    }
}

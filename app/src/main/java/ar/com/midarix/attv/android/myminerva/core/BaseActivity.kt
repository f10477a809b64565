package ar.com.midarix.attv.android.myminerva.core

import androidx.appcompat.app.AppCompatActivity

import ar.com.midarix.attv.android.myminerva.models.AnalyticsScreenView

/** The app's activities' base: each may name the screen view it reports to analytics. */
open class BaseActivity : AppCompatActivity() {
    @set:JvmName("putAnalyticsScreenView")
    var analyticsScreenView: AnalyticsScreenView? = null

    fun setAnalyticsScreenView(screenView: AnalyticsScreenView) {
        analyticsScreenView = screenView
    }
}

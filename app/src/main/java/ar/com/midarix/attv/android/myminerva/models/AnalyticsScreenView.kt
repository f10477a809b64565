package ar.com.midarix.attv.android.myminerva.models

import android.app.Activity

// A screen view to report to analytics: the activity showing it and the screen's name.
data class AnalyticsScreenView(
    val activity: Activity,
    val screenName: String
)

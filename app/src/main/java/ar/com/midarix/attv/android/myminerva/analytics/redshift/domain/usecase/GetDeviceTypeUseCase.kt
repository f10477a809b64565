package ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.usecase

import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.models.EventsAnalyticsDeviceType

/** The kind of device the events come from: a tablet (smallest width of 600dp or more) or a phone. */
class GetDeviceTypeUseCase {
    operator fun invoke(): EventsAnalyticsDeviceType =
        if (FlowApp.applicationContext().resources.configuration.smallestScreenWidthDp >= 600) EventsAnalyticsDeviceType.TABLET
        else EventsAnalyticsDeviceType.PHONE
}

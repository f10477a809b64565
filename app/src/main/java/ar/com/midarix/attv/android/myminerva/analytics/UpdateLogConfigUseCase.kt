package ar.com.midarix.attv.android.myminerva.analytics

import ar.com.valrorel.analytics.domain.usecase.SetAnalyticsConfigUseCase

/** The log configuration's update, as UpdateLogConfigUseCaseFactory makes it; nothing in the tree calls a member of it. */
class UpdateLogConfigUseCase internal constructor(private val setAnalyticsConfigUseCase: SetAnalyticsConfigUseCase)

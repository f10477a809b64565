package ar.com.midarix.attv.android.myminerva.useCase

/** The login's metrics logs; the login screens get it injected. */
class MetricsLogsUseCase

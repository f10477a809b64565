package ar.com.valrorel.core.sdk.domain.useCases

import ar.com.valrorel.analytics.domain.LoggerInterface

/** The iOS host's SDK initialization; the Android program registers it and never calls it. */
class SetiOSInitializeSDKUseCase(
    private val sdk: GetSdkUseCase,
    private val tracking: LoggerInterface
)

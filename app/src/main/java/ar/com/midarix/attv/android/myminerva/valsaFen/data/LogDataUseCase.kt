package ar.com.midarix.attv.android.myminerva.valsaFen.data

import ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase.GetDrmClientCastIdUseCase
import ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase.GetLastContentSourceDataUseCase
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricServiceCommandImp

/** The player's Loggly data, as LogDataUseCaseFactory makes it; nothing in the tree calls a member of it. */
class LogDataUseCase(
    private val logglyService: LogLogglyMetricServiceCommandImp,
    private val getLastContentSourceDataUseCase: GetLastContentSourceDataUseCase,
    private val getDrmClientCastIdUseCase: GetDrmClientCastIdUseCase
)

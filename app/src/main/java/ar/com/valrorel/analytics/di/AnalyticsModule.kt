package ar.com.valrorel.analytics.di

import ar.com.valrorel.analytics.data.AnalyticsMediatorImpl
import ar.com.valrorel.analytics.data.EventsLogRepositoryImpl
import ar.com.valrorel.analytics.data.LogglyRepositoryImpl
import ar.com.valrorel.analytics.data.MetricRepositoryImpl
import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.data.local.MetricCache
import ar.com.valrorel.analytics.data.remote.FlowLogService
import ar.com.valrorel.analytics.data.remote.LogglyService
import ar.com.valrorel.analytics.data.remote.MetricService
import ar.com.valrorel.analytics.domain.EventsLogRepository
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricSdkCommandImp
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricServiceCommandImp
import ar.com.valrorel.analytics.domain.command.LogMetricSdkCommandImp
import ar.com.valrorel.analytics.domain.command.LogMetricsHttpRequestCommandImp
import ar.com.valrorel.analytics.domain.command.LogMetricsInternalRequestCommandImp
import ar.com.valrorel.analytics.domain.command.LogMetricsMetricCommandImp
import ar.com.valrorel.analytics.domain.command.LogMetricsUiErrorCommandImp
import ar.com.valrorel.analytics.domain.factory.EventsLogFactory
import ar.com.valrorel.analytics.domain.factory.LogglyFactoryImpl
import ar.com.valrorel.analytics.domain.factory.MetricFactoryImpl
import ar.com.valrorel.analytics.domain.strategy.EventsLogStrategy
import ar.com.valrorel.analytics.domain.strategy.SendQueueLogStrategyImpl
import ar.com.valrorel.analytics.domain.usecase.SendMetricsHttpRequestUseCase
import ar.com.valrorel.analytics.domain.usecase.SendMetricsMetricUseCase
import ar.com.valrorel.analytics.domain.usecase.SendMetricsUiErrorUseCase
import ar.com.valrorel.analytics.domain.usecase.metrics.StartMetricLogUseCase
import ar.com.valrorel.analytics.domain.usecase.metrics.StopMetricLogUseCase
import ar.com.valrorel.analytics.domain.usecase.playerEvent.LogPurchaseCommand
import ar.com.valrorel.analytics.domain.usecase.playerEvent.LogPurchaseVodUseCase
import ar.com.valrorel.analytics.domain.usecase.playerEvent.LogSearchAllCommand
import ar.com.valrorel.analytics.domain.usecase.playerEvent.LogSearchAllUseCase
import ar.com.valrorel.analytics.domain.usecase.playerEvent.LogStartContentUseCase
import ar.com.valrorel.analytics.domain.usecase.playerEvent.LogStopContentUseCase
import ar.com.valrorel.analytics.domain.usecase.playerEvent.LogTrickPlayUseCase
import ar.com.valrorel.analytics.utils.EventsLogTimeRegister
import ar.com.valrorel.core.common.BuildType
import ar.com.valrorel.core.common.domain.IAnalyticsMediator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import org.koin.core.qualifier.named
import org.koin.dsl.module

/** Metrics intake, the one the core's metric logger posts to (on the host of the "standin.url" setting). */
private val METRICS_URL get() = "${standinRoot()}/metrics"

/** Loggly intake, the one the core's Loggly logger posts to (on the host of the "standin.url" setting). */
private val LOGGLY_URL get() = "${standinRoot()}/loggly/inputs/core"

private fun standinRoot() =
    (System.getProperty(BuildType.STANDIN_URL_PROPERTY) ?: BuildType.DEFAULT_STANDIN_URL).trimEnd('/')

/**
 * The analytics: log levels, the queue that sends logs, the metrics and Loggly platforms and the
 * log commands (the backend ones also under the names "LogLogglyMetricService" and
 * "LogMetricsHttpRequest") and the player events sent to the iris service; needs the core's
 * ICommonDataRepository, IM11Client and GENERIC_HTTP_CLIENT.
 */
val analyticsModule = module {
    single { AnalyticsConfigCache() }
    single { MetricCache() }
    single { SendQueueLogStrategyImpl(CoroutineScope(SupervisorJob() + Dispatchers.IO), get()) }
    single<MetricService> { FlowLogService(get(named("GENERIC_HTTP_CLIENT")), METRICS_URL) }
    single<LogglyService> { FlowLogService(get(named("GENERIC_HTTP_CLIENT")), LOGGLY_URL) }
    single { MetricRepositoryImpl(get()) }
    single { LogglyRepositoryImpl(get()) }
    single { MetricFactoryImpl(get()) }
    single { LogglyFactoryImpl(get()) }

    single { LogLogglyMetricSdkCommandImp(get(), get(), get(), get(), get(), get()) }
    single { LogMetricSdkCommandImp(get(), get(), get(), get()) }
    single { LogLogglyMetricServiceCommandImp(get(), get(), get(), get(), get(), get()) }
    single { LogMetricsHttpRequestCommandImp(get(), get(), get(), get(), get()) }
    single { LogMetricsInternalRequestCommandImp(get(), get(), get(), get(), get()) }
    single { LogMetricsMetricCommandImp(get(), get(), get(), get()) }
    single { LogMetricsUiErrorCommandImp(get(), get(), get(), get()) }
    single<ILogCommand>(named("LogLogglyMetricService")) { get<LogLogglyMetricServiceCommandImp>() }
    single<ILogCommand>(named("LogMetricsHttpRequest")) { get<LogMetricsHttpRequestCommandImp>() }

    single<IAnalyticsMediator> { AnalyticsMediatorImpl(get(), get<LogMetricsInternalRequestCommandImp>()) }
    factory { SendMetricsHttpRequestUseCase(get<LogMetricsHttpRequestCommandImp>()) }
    factory { SendMetricsMetricUseCase(get<LogMetricsMetricCommandImp>()) }
    factory { SendMetricsUiErrorUseCase(get<LogMetricsUiErrorCommandImp>()) }
    factory { StartMetricLogUseCase(get()) }
    factory { StopMetricLogUseCase(get(), get()) }

    single { EventsLogTimeRegister() }
    single { EventsLogFactory(get()) }
    single<EventsLogRepository> { EventsLogRepositoryImpl(get(), get(), get<LogLogglyMetricSdkCommandImp>()) }
    single { EventsLogStrategy(CoroutineScope(SupervisorJob() + Dispatchers.IO), get(), get()) }
    factory { LogStartContentUseCase(get(), get(), get()) }
    factory { LogStopContentUseCase(get(), get()) }
    factory { LogTrickPlayUseCase(get(), get()) }
    factory { LogPurchaseVodUseCase(get(), get()) }
    factory { LogPurchaseCommand(get(), get()) }
    factory { LogSearchAllUseCase(get(), get()) }
    factory { LogSearchAllCommand(get(), get()) }
}

/*
 * Fans each log out to a fixed list of loggers that are built from the shared HttpClient during
 * construction. Both entry points wrap their data in a Log with a freshly created Context and hand
 * it to commit, which calls every registered logger in list order. API logs pass their output and
 * errors through truncateToken first, while front-end logs are forwarded unchanged. Because init
 * fills loggerList, it is populated before any send call runs.
 */
package ar.com.valrorel.core.logger.data

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Context
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance
import ar.com.valrorel.analytics.domain.entity.items.truncateToken
import ar.com.valrorel.core.common.models.FrontLog
import ar.com.valrorel.core.common.models.LogPlatform
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.logger.data.remote.models.Config
import ar.com.valrorel.core.logger.data.remote.models.LoggerConfigData
import ar.com.valrorel.core.logger.data.remote.service.FlowLogger
import ar.com.valrorel.core.logger.data.remote.service.LogglyLogger
import ar.com.valrorel.core.logger.models.Log
import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

class FactoryLogger(private val client : HttpClient): LoggerInterface {
    /**
     * The order of this list is the order in which commit calls the loggers.
     */
    private val loggerList = mutableListOf<Logger>()
    init {
        createLoggers()
    }

    override suspend fun sendLogs(
        performance: Performance,
        input: ApiInput,
        output: ApiOutput?,
        errors: Errors?
    ) {
        // Output and errors are passed through truncateToken before logging, and null values stay
        // null.
        val log = Log(
            performance = performance,
            apiInput = input,
            apiOutput = output?.truncateToken(),
            errors = errors?.truncateToken(),
            context = Context.createContext()
        )

        commit(log = log)
    }

    override fun sendFrontLog(log: FrontLog, platform: LogPlatform): Flow<Either<Boolean, ErrorNetwork>> {
        // This is a cold flow: nothing is logged until it is collected, and it emits true once
        // every logger has returned.
        return flow {
            commit(log = Log(
                performance = log.performance,
                apiInput = log.apiInput,
                apiOutput = log.apiOutput,
                errors = log.errors,
                context = Context.createContext()
            ))
            emit(Either.success(true))
        }
    }

    private suspend fun commit(log: Log){
        // Loggers run one after another, so if one throws, the later ones are skipped and the
        // exception reaches the caller.
        loggerList.forEach {
            it.log(log)
        }
    }

    private fun createLoggers(){
        loggerList.add(LogglyLogger(client))
        loggerList.add(FlowLogger())
    }

    private fun readDataFromJson(name: String): LoggerConfigData {
       val configStr =  """
{
    "log": { 
     "general": {
        "loggly": {
              "logLevel": "ERROR",
              
        },
        "flowLogPlatform" :{
              "logLevel": "INFO",
         }
     }
   }
  }
    """.trimIndent()
        // The parsed config is not applied yet; defaults are returned.
        Json.decodeFromString<Config>(configStr)
        return LoggerConfigData()
    }

    private fun setUpLoggers(logger : Loggers){

        // Sets a fixed level for each concrete logger type: ERROR for Loggly and DEBUG for the
        // flow logger, while any other type keeps its current level.
        for (log in loggerList){
            when(log){
                is LogglyLogger ->{
                    log.logLevel = LogLevel.ERROR
                }
                is FlowLogger -> {
                    log.logLevel = LogLevel.DEBUG
                }

                else->{}
            }

        }


    }



}

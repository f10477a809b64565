/*
 * Carries server-wide settings decoded from a remote response, with a nested binge-watching
 * configuration.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so kotlinx.serialization accepts JSON that
 * omits any key or sends null.
 */
@Serializable
data class ServerDataResponse(
    val bingeWatchingConfiguration: BingeWatchingConfigurationResponse? = null,
    val serverVersion: String? = null,
    val reverseEpg: Int? = null,
    val futureEpg: Int? = null,
    val systemEnabledPPV: Boolean? = null,
    val quotaWarningThreshold: Int? = null,
    val playReportTimeInterval: Int? = null,
    val jumpButtonTimeout: Int? = null,
)

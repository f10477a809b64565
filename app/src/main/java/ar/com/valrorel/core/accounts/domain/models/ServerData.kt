/*
 * Holds a server's configuration values as one immutable record; every field is nullable.
 */
package ar.com.valrorel.core.accounts.domain.models

import kotlinx.serialization.Serializable

/**
 * The generated serializer matches JSON keys to property names, and each property lacks a default.
 */
@Serializable
data class ServerData (
    val bingeWatchingConfiguration: BingeWatchingConfiguration?,
    val serverVersion: String?,
    val reverseEpg: Int?,
    val futureEpg: Int?,
    val systemEnabledPPV: Boolean?,
    val quotaWarningThreshold: Int?,
    val playReportTimeInterval: Int?,
    val jumpButtonTimeout: Int?
)

package ar.com.valrorel.core.recordings.data.models

import kotlinx.serialization.Serializable

/** The recorder's quota of the account (rs getQuota). */
@Serializable
data class QuotaResponse(
    var free: Int? = null,
    var used: Int? = null,
    var total: Int? = null,
    var percentFree: Double? = null,
    var percentUsed: Double? = null
)

package ar.com.valrorel.analytics.domain.entity.items

data class ErrorCodeRow(
    val key: String,
    val codNamespace: String,
    val codCollection: String,
    val level: Errors.Level,
    val type: Errors.Type
    )

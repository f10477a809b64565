package com.vallenex.m11.client.sdk.validate

/** What failed validation: the value, where, which rule ([keyword]) and the rule's [params]. */
data class ValidationErrorData(
    val data: Any?,
    val path: String,
    val keyword: String,
    val params: Map<String, Any?>
) {
    override fun toString(): String =
        "ValidationErrorData(path=$path, keyword=$keyword, params=${params.entries.joinToString { "${it.key}=${it.value}" }}, data=$data)"
}

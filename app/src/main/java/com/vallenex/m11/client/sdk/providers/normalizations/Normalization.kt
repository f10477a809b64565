package com.vallenex.m11.client.sdk.providers.normalizations

/**
 * Splits one request's args into several ([normalize]: args, options) and joins the rows of their
 * replies again ([denormalize]: rows, options, original args).
 */
interface Normalization {
    val normalize: (Map<String, Any?>, Map<String, Any?>) -> Any?
    val denormalize: (List<Any?>, Map<String, Any?>, Map<String, Any?>) -> Any?
}

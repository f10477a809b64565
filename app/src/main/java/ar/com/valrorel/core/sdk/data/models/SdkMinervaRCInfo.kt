/*
 * Pairs an operator with its M10 and M11 URLs; only defaultPlatform can change after construction.
 */
package ar.com.valrorel.core.sdk.data.models

data class SdkMinervaRCInfo(
    val operator: String,
    val urlM10: String,
    val urlM11: String,
    var defaultPlatform: SDKPlatform,
    val cacheDefaultUrl: Boolean,
)

/*
 * Declares how to build a request identifier and an error code from four parts that default to
 * zero strings.
 */
package ar.com.valrorel.core.common.utils

interface IRequestIdGenerator {
    fun buildXRequestID(): String
    fun createErrorCode(
        codNamespace: String = "00", codCollection: String = "00",
        codError: String = "00", subCode: String = "0000"
    ): String
}

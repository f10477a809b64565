/*
 * Pairs an error code with a device id as one immutable value.
 */
package ar.com.midarix.attv.android.myminerva.section

data class CodeErrorAndDeviceId(
    val codeError: String,
    val deviceId: String
)

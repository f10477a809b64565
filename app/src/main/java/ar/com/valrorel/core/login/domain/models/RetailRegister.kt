/*
 * Holds a retail registration result: a device, two integer statuses and a message.
 */
package ar.com.valrorel.core.login.domain.models

data class RetailRegister(
    val device : String,
    val status: Int,
    val exitStatus : Int,
    val message: String
)

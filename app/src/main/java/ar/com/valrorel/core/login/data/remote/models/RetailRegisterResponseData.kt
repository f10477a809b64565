/*
 * Holds a decoded register reply; with no defaults, any missing key fails decoding.
 */
package ar.com.valrorel.core.login.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class RetailRegisterResponseData(
    val device: String,
    val status: Int,
    val exitStatus: Int,
    val message: String,
)

/*
 * Serializable address record in which every field may be absent or null.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class Addressinfo(
    val street: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val phone: String?
)

/*
 * Lists the operations a DataChange can carry. Each serial name matches its constant exactly.
 */
package ar.com.valrorel.core.sdk.data.models

import kotlinx.serialization.SerialName

/** Operaciones de un DataChange. */
enum class DataChangeOp {
    @SerialName("INSERT") INSERT,
    @SerialName("PATCH") PATCH,
    @SerialName("DELETE") DELETE
}

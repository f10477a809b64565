package ar.com.valrorel.core.sdk.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Item de dataChanges.
 *
 * `@type` lleva por defecto la URL de tipo del mensaje Protobuf ("messages.DataChange").
 */
@Serializable
data class DataChange(
    @SerialName("@type") val type: String = "type.googleapis.com/messages.DataChange",
    val timestamp: Long,
    val user: String,
    val service: String,
    val entity: DataChangeEntity,
    val entityId: String? = null,
    val op: DataChangeOp? = null,
    val mutation: SdkMutation? = null,
    val mutationop: MutationOperand? = null
)

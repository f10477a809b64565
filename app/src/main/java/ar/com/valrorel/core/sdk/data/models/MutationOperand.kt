package ar.com.valrorel.core.sdk.data.models

import kotlinx.serialization.SerialName

/** Operando de mutación, usado por DataChange.mutationop. */
enum class MutationOperand {
    /**
     * Serialized names equal the constant names; SerialName keeps them stable across renames.
     */
    @SerialName("REPLACE") REPLACE, @SerialName("MUTATE") MUTATE
}

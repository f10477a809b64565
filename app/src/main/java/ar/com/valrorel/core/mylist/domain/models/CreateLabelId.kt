/*
 * Wraps a single string, so kotlinx.serialization encodes it as an object with one value field.
 */
package ar.com.valrorel.core.mylist.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class CreateLabelId(
    val value: String,
)

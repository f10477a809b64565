/*
 * Serializable wrapper whose only field nests a Body under the body key.
 */
package ar.com.valrorel.core.mylist.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class CreateLabelResponse(
    val body: Body,
)

/*
 * Serializable record holding a wrapped string id, a Long group id and an Int type id.
 */
package ar.com.valrorel.core.mylist.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class Body(
    val id: CreateLabelId,
    val groupId: Long,
    val typeId: Int,
)

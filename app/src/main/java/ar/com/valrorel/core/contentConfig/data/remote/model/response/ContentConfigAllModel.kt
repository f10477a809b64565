/*
 * Serializable holder for one nullable string field, with a default used when that key is absent.
 */
package ar.com.valrorel.core.contentConfig.data.remote.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ContentConfigAllModel(
    var all: String? = ""
)

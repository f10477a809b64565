package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Has no properties, so its serialized form carries no fields.
 */
@Serializable
class ContentM11DataResponse : IContentDataResponse

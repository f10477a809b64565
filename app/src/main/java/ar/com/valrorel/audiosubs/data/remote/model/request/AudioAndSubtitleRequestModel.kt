/*
 * Pairs a category id with a content type id; unlike its siblings, it is not @Serializable.
 */
package ar.com.valrorel.audiosubs.data.remote.model.request

data class AudioAndSubtitleRequestModel(
    val categoryId: String,
    val contentTypeId: String
)

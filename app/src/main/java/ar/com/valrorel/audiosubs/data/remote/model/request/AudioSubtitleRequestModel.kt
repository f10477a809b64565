/*
 * Holds a category id and a content-type id; unlike the other request models, it is not
 * @Serializable.
 */
package ar.com.valrorel.audiosubs.data.remote.model.request

data class AudioSubtitleRequestModel(
    val categoryId: String,
    val contentTypeId: String
)

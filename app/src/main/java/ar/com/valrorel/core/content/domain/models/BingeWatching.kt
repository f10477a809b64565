/*
 * Serializable content record holding id, type, price text and a list of images.
 */
package ar.com.valrorel.core.content.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class BingeWatching(
  val contentId: String,
  val type: String,
  val price: String,
  val images: List<Image>
) {

  /**
   * Its fields are var, so instances stay mutable after decoding.
   */
  @Serializable
  data class Image(
    var urlSuffix: String,
    var format: String,
    var imageSource: String,
    var urlPrefix: String,
    var orientation: String,
    var usage: String
  )
}

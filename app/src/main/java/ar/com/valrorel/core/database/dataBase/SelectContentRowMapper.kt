/*
 * Singleton that builds a Content from the twenty values SelectContentCursorMapper reads. Its
 * signature matches that class's mapper, so it can be passed there with T set to Content.
 */
package ar.com.valrorel.core.database.dataBase

import ar.com.valrorel.core.database.Content

internal object SelectContentRowMapper : (
  String,
  String,
  String,
  String,
  Long,
  Long,
  Long,
  Boolean?,
  String,
  String,
  String,
  Long?,
  String,
  String,
  Long?,
  Long?,
  String,
  String,
  String,
  Float?,
) -> Content {
  /**
   * Arguments go straight to the Content constructor in the same positional order with no
   * conversion. Reordering either parameter list without the other would swap same-typed fields
   * such as title and genre without any compile error.
   */
  override fun invoke(
    id_: String,
    type: String,
    title: String,
    genre: String,
    releasedYear: Long,
    runtime: Long,
    bookmarkPosition: Long,
    purchased: Boolean?,
    purchasedProof: String,
    contentType: String,
    resourceId: String,
    endCreditsDuration: Long?,
    seasonId: String,
    seriesId: String,
    episodeNumber: Long?,
    seasonNumber: Long?,
    episodeTitle: String,
    reducedDescription: String,
    description: String,
    price: Float?,
  ): Content =
    Content(
      id_,
      type,
      title,
      genre,
      releasedYear,
      runtime,
      bookmarkPosition,
      purchased,
      purchasedProof,
      contentType,
      resourceId,
      endCreditsDuration,
      seasonId,
      seriesId,
      episodeNumber,
      seasonNumber,
      episodeTitle,
      reducedDescription,
      description,
      price,
    )
}

/*
 * Supplies the navigation actions available from GOPFragment, each as a NavDirections. recreateGop
 * is the only action built locally. It uses a private RecreateGop that carries the recreate_gop
 * action id and the same five arguments, bundled under the keys GOPFragmentArgs.fromBundle reads.
 * Every other factory forwards its parameters unchanged to NewHomeGraphDirections, so their
 * defaults and bundling are defined there.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle

import androidx.navigation.NavDirections

import ar.com.midarix.attv.android.myminerva.NewHomeGraphDirections
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.dip.model.Movie
import ar.com.midarix.attv.android.myminerva.dip.model.TvShow
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.SustainableContentModel
import ar.com.midarix.attv.android.myminerva.section.SectionArgs

class GOPFragmentDirections private constructor() {
  /**
   * As a data class, two instances with equal arguments compare equal. The type is private, so
   * callers see it only as NavDirections.
   */
  private data class RecreateGop(
    val title: String,
    val showContentAsGridOfPosters: Boolean = false,
    val gridPaged: Boolean = false,
    val stripeUri: String? = null,
    val activeFilters: String? = null,
  ) : NavDirections {
    override val actionId: Int = R.id.recreate_gop

    /**
     * The bundle is rebuilt on every access, so changing a returned Bundle does not affect later
     * reads. Its keys must match GOPFragmentArgs, or the destination cannot parse them.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putBoolean("showContentAsGridOfPosters", this.showContentAsGridOfPosters)
        result.putBoolean("gridPaged", this.gridPaged)
        result.putString("stripeUri", this.stripeUri)
        result.putString("activeFilters", this.activeFilters)
        return result
      }
  }

  companion object {
    /**
     * Takes the same parameters and defaults as goToGop, but fires the recreate_gop action instead
     * of the graph's action.
     */
    fun recreateGop(
      title: String,
      showContentAsGridOfPosters: Boolean = false,
      gridPaged: Boolean = false,
      stripeUri: String? = null,
      activeFilters: String? = null,
    ): NavDirections = RecreateGop(title, showContentAsGridOfPosters, gridPaged, stripeUri, activeFilters)

    /**
     * fromHome is the only required parameter, and every other parameter defaults to null.
     */
    public fun goToBottomSheetDialogFragment(
      fromHome: Boolean,
      contentId: String? = null,
      contentType: String? = null,
      title: String? = null,
      img: String? = null,
      seriesId: String? = null,
    ): NavDirections = NewHomeGraphDirections.goToBottomSheetDialogFragment(fromHome, contentId,
        contentType, title, img, seriesId)

    public fun goToDip(
      contentId: String? = null,
      contentType: String? = null,
      primeVideoContent: SustainableContentModel? = null,
      isDeeplink: Boolean = false,
    ): NavDirections = NewHomeGraphDirections.goToDip(contentId, contentType, primeVideoContent,
        isDeeplink)

    public fun goToShareRrssDialog(
      content: ContentModel? = null,
      movie: Movie? = null,
      tvShow: TvShow? = null,
    ): NavDirections = NewHomeGraphDirections.goToShareRrssDialog(content, movie, tvShow)

    public fun goToNewDip(
      contentId: String,
      contentType: String,
      uri: String,
    ): NavDirections = NewHomeGraphDirections.goToNewDip(contentId, contentType, uri)

    /**
     * likeState defaults to the string OFF when the caller omits it.
     */
    public fun goToModalLikesFragment(
      coordX: Int,
      coordY: Int,
      likeState: String = "OFF",
    ): NavDirections = NewHomeGraphDirections.goToModalLikesFragment(coordX, coordY, likeState)

    public fun goToSearch(): NavDirections = NewHomeGraphDirections.goToSearch()

    public fun goToProfiles(): NavDirections = NewHomeGraphDirections.goToProfiles()

    public fun goToNewProfiles(): NavDirections = NewHomeGraphDirections.goToNewProfiles()

    public fun goToSection(sectionArgs: SectionArgs? = null): NavDirections =
        NewHomeGraphDirections.goToSection(sectionArgs)

    public fun goToGop(
      title: String,
      showContentAsGridOfPosters: Boolean = false,
      gridPaged: Boolean = false,
      stripeUri: String? = null,
      activeFilters: String? = null,
    ): NavDirections = NewHomeGraphDirections.goToGop(title, showContentAsGridOfPosters, gridPaged,
        stripeUri, activeFilters)
  }
}

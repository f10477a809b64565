/*
 * Builds the NavDirections for actions that leave the DIP screen. Each private data class pairs a
 * fixed R.id action with a Bundle rebuilt on every read of arguments. The companion factories are
 * the only entry points, because the classes and outer constructor are private. goToNewDip and the
 * profile and search factories return directions from MyContentsGraphDirections instead of
 * defining their own. As data classes, two directions built with equal arguments compare equal.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.MyContentsGraphDirections
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.dip.model.Movie
import ar.com.midarix.attv.android.myminerva.dip.model.TvShow
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import java.io.Serializable

class NewDIPFragmentDirections private constructor() {
  private data class GoToShareRrssDialog(
    val content: ContentModel? = null,
    val movie: Movie? = null,
    val tvShow: TvShow? = null
  ) : NavDirections {
    override val actionId: Int = R.id.go_to_share_rrss_dialog

    /**
     * The storage method is chosen by checking each declared model class, not the instance.
     * Parcelable wins over Serializable. If a class is neither, its key is left out of the bundle
     * entirely.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Because the check is on the class, a null content is still written under "content" as a
        // null Parcelable or Serializable.
        if (Parcelable::class.java.isAssignableFrom(ContentModel::class.java)) {
          result.putParcelable("content", this.content as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ContentModel::class.java)) {
          result.putSerializable("content", this.content as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(Movie::class.java)) {
          result.putParcelable("movie", this.movie as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Movie::class.java)) {
          result.putSerializable("movie", this.movie as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(TvShow::class.java)) {
          result.putParcelable("tvShow", this.tvShow as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TvShow::class.java)) {
          result.putSerializable("tvShow", this.tvShow as Serializable?)
        }
        return result
      }
  }

  private data class GoToModalLikesFragment(
    val coordX: Int,
    val coordY: Int,
    val likeState: String = "OFF"
  ) : NavDirections {
    override val actionId: Int = R.id.go_to_modal_likes_fragment

    /**
     * These keys use snake_case ("like_state", "coord_x", "coord_y"), unlike the camelCase keys
     * elsewhere, so the receiving screen must read exactly these names.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("like_state", this.likeState)
        result.putInt("coord_x", this.coordX)
        result.putInt("coord_y", this.coordY)
        return result
      }
  }

  private data class RecreateDip(
    val contentId: String,
    val contentType: String,
    val uri: String,
    val startDelayMillis: Long = 0L
  ) : NavDirections {
    override val actionId: Int = R.id.recreate_dip

    /**
     * This writes the same four keys and types that NewDIPFragmentArgs.fromBundle reads. A bundle
     * from recreateDip("1", "movie", "u") therefore round-trips with startDelayMillis = 0.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("contentId", this.contentId)
        result.putString("contentType", this.contentType)
        result.putString("uri", this.uri)
        result.putLong("startDelayMillis", this.startDelayMillis)
        return result
      }
  }

  companion object {
    fun goToShareRrssDialog(
      content: ContentModel? = null,
      movie: Movie? = null,
      tvShow: TvShow? = null
    ): NavDirections =
        GoToShareRrssDialog(content, movie, tvShow)

    /**
     * likeState defaults to "OFF" when the caller gives only coordinates.
     */
    fun goToModalLikesFragment(
      coordX: Int,
      coordY: Int,
      likeState: String = "OFF"
    ): NavDirections = GoToModalLikesFragment(coordX, coordY, likeState)

    fun recreateDip(
      contentId: String,
      contentType: String,
      uri: String,
      startDelayMillis: Long = 0L
    ): NavDirections = RecreateDip(contentId, contentType, uri, startDelayMillis)

    /**
     * The action id and bundle come from MyContentsGraphDirections rather than a class here, so
     * this action is defined at the graph level.
     */
    fun goToNewDip(
      contentId: String,
      contentType: String,
      uri: String,
      startDelayMillis: Long = 0L
    ): NavDirections = MyContentsGraphDirections.goToNewDip(contentId, contentType, uri, startDelayMillis)

    fun goToProfiles(): NavDirections = MyContentsGraphDirections.goToProfiles()

    fun goToNewProfiles(): NavDirections = MyContentsGraphDirections.goToNewProfiles()

    fun goToSearch(): NavDirections = MyContentsGraphDirections.goToSearch()

    fun goToNewSearch(): NavDirections = MyContentsGraphDirections.goToNewSearch()
  }
}

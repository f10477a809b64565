/*
 * Renders one channel row of the program guide and lets the user mark that channel as a favorite.
 * bind hands the channel to the row's nested ProgramsAdapter, fills in the number and logo, and
 * wires the tap, long-press and favorite-button handlers. Favorite state is the `favorites` list
 * of channel ids passed in by the creator, so changes made here are seen by anyone holding the
 * same list. A toggle sends one request, through either the view model or the REST content
 * service, and only a successful reply runs one of four methods that change the list, redraw the
 * icons and show a snackbar.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.content.Context
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.data.MyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.databinding.LivetvChannelItemBinding
import ar.com.midarix.attv.android.myminerva.db.FlowRoomDatabase
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.fragments.EPGFragment
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.viewmodel.EPGViewModel
import com.squareup.picasso.Picasso
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Provides a holder (Row) for a ContentChannel. This object will render the contents of the <code>channel</code> argument.
 * The <code>binding</code> has fields needed to make the row itself.
 *
 */
class ChannelViewHolder(
  val binding: LivetvChannelItemBinding,
  internal val epgFragment: EPGFragment,
  private val favorites: MutableList<String>,
  private val channelsAdapter: EPGChannelsAdapter,
  private val channelPressListener: EPGChannelsAdapter.OnChannelPressedListener,
  private val myListChangesDataSource: MyListChangesDataSource,
  private val viewmodel: EPGViewModel
) : RecyclerView.ViewHolder(binding.root) {

  /**
   * Set only by bind, so refreshFavoriteIcon and the favorite methods must not run before the
   * first bind, or reading it throws.
   */
  lateinit var channel: ContentChannel

  val parentalControlRepository: ParentalControlRepository

  /**
   * Each holder builds its own repository over the app-wide Room database, once at construction
   * rather than on every bind.
   */
  init {
    val parentalControlDao = FlowRoomDatabase.getDatabase(FlowApp.applicationContext()).parentalControlDao()
    parentalControlRepository = ParentalControlRepository(parentalControlDao)
  }

  /**
   * Receive a channel and an OnChannelPressedListener to the container of the RecyclerView
   * and handle its binding
   */
  fun bind(contentChannel: ContentChannel, epgChannelsListener: EPGChannelsAdapter.OnChannelPressedListener) {
    val programsRecyclerView = binding.programsRecyclerView
    // Assumes a ProgramsAdapter was attached to the nested list before binding; the cast fails
    // otherwise.
    val adapter = programsRecyclerView.adapter as ProgramsAdapter
    // Assigned before refreshFavoriteIcon runs below, because that method reads this field rather
    // than the argument.
    this.channel = contentChannel
    adapter.setChannel(contentChannel)
    adapter.updateList()
    // Scrolls the program list for the channel just handed to the adapter.
    channelsAdapter.scrollRecyclerView(adapter.channel, programsRecyclerView)

    // The favorite button shows only in multi-favorites mode; in the other mode a long press
    // toggles instead. INVISIBLE keeps the button's layout space.
    binding.channelLayout.flFavoriteChannelEPG.visibility =
      if (channelsAdapter.multiFavoritesEnabled) View.VISIBLE else View.INVISIBLE
    refreshFavoriteIcon()
    binding.channelLayout.flFavoriteChannelEPG.setOnClickListener {
      // Taps are ignored while the guide is scrolling or while the fragment reports that clicks
      // are unavailable.
      if (!epgFragment.isScrolling() && epgFragment.isClickAvailable) {
        if (channelsAdapter.multiFavoritesEnabled) {
          // Passing false selects the notify methods, which change the icons without the fade
          // animation.
          toggleFavoriteChannel(epgFragment, false)
        }
      }
    }

    binding.channelLayout.channelLayout.setOnClickListener {
      epgChannelsListener.onChannelItemClicked(contentChannel)
    }
    binding.channelLayout.channelLayout.setOnLongClickListener {
      if (!channelsAdapter.multiFavoritesEnabled) {
        // Passing true selects addFav and delFav, which play the fade animation. Returning true
        // consumes the long press, so the tap listener does not also fire.
        toggleFavoriteChannel(epgFragment, true)
      }
      return@setOnLongClickListener true
    }

    // The small active marker tracks membership in the favorites list at bind time.
    binding.channelLayout.imgFavoriteActiveChannelEPG.visibility =
      if (!isFavorite(contentChannel)) View.INVISIBLE else View.VISIBLE
    binding.channelLayout.txtChannelNumberEpg.text = contentChannel.number.toString()
    // Requests the logo at 80 by 80 from the image chosen for the "CH_LOGO" type.
    Picasso.get()
      .load(getBestImage(contentChannel.images, "CH_LOGO").getImageURL(80, 80))
      .into(binding.channelLayout.imgChannelEpg)
  }

  /**
   * Looks up the color with no theme and tints the drawable, so the checked and add icons share
   * one image view.
   */
  private fun setFavoriteColor(colorId: Int, drawableId: Int) {
    val color = epgFragment.resources.getColor(colorId, null)
    binding.channelLayout.imgFavoriteChannelEPG.setImageResource(drawableId)
    binding.channelLayout.imgFavoriteChannelEPG.setColorFilter(color)
  }

  /**
   * Refresh the favorite icon showed in channelLayout to the correct status
   */
  fun refreshFavoriteIcon() {
    if (isFavorite(this.channel)) {
      setFavoriteColor(R.color.white, R.drawable.ic_check_with_circle)
    } else {
      setFavoriteColor(R.color.semi_transparent_white, R.drawable.ic_add_with_circle)
    }
  }

  /**
   * Updates the list, the icon and the active marker at once, then reports the change to the data
   * source.
   */
  internal fun notifyAddedToFavorites() {
    epgFragment.snackbarListener?.showSnackbarAboveBottomnav(epgFragment.getString(R.string.added_favorites_channel))
    favorites.add(this.channel.id)
    setFavoriteColor(R.color.white, R.drawable.ic_check_with_circle)
    binding.channelLayout.imgFavoriteActiveChannelEPG.visibility = View.VISIBLE

    // The coroutine runs in the fragment's lifecycle scope, so it is cancelled if the fragment is
    // destroyed first.
    epgFragment.lifecycleScope.launch {
      myListChangesDataSource.myListChannelsChanged()
    }
  }

  internal fun notifyRemovedFromFavorites() {
    epgFragment.snackbarListener?.showSnackbarAboveBottomnav(
      epgFragment.getString(R.string.removed_favorites_channel)
    )
    setFavoriteColor(R.color.semi_transparent_white, R.drawable.ic_add_with_circle)
    // remove drops only the first matching id, and does nothing if the id is absent.
    favorites.remove(this.channel.id)
    binding.channelLayout.imgFavoriteActiveChannelEPG.visibility = View.INVISIBLE

    epgFragment.lifecycleScope.launch {
      myListChangesDataSource.myListChannelsChanged()
    }
  }

  /**
   * Used after a long press: the favorite button fades in, and 2000 ms later it fades out and the
   * active marker appears. Unlike notifyAddedToFavorites, it does not call the data source.
   */
  internal fun addFav() {
    epgFragment.snackbarListener?.showSnackbarAboveBottomnav(
      epgFragment.getString(R.string.channel_added_favorites)
    )
    favorites.add(this.channel.id)
    setFavoriteColor(R.color.white, R.drawable.ic_check_with_circle)

    val fadeIn = AlphaAnimation(0F, 1F).apply { duration = 400 }
    var fadeOutAnimation = AlphaAnimation(1F, 0F).apply { duration = 400 }
    binding.channelLayout.flFavoriteChannelEPG.visibility = View.VISIBLE
    binding.channelLayout.imgFavoriteChannelEPG.startAnimation(fadeIn)
    // Handler() binds to the looper of the calling thread. The runnable acts on whatever channel
    // this holder shows when it fires.
    Handler().postDelayed({
      binding.channelLayout.flFavoriteChannelEPG.startAnimation(fadeOutAnimation)
      binding.channelLayout.flFavoriteChannelEPG.visibility = View.INVISIBLE
      binding.channelLayout.imgFavoriteActiveChannelEPG.visibility = View.VISIBLE
    }, 2000)
  }

  /**
   * Mirror of addFav: the list and the active marker update at once, and the button is shown
   * briefly and hidden after 2000 ms.
   */
  internal fun delFav() {
    epgFragment.snackbarListener?.showSnackbarAboveBottomnav(
      epgFragment.getString(R.string.channel_removed_favorites)
    )
    favorites.remove(this.channel.id)
    binding.channelLayout.imgFavoriteActiveChannelEPG.visibility = View.INVISIBLE
    setFavoriteColor(R.color.semi_transparent_white, R.drawable.ic_add_with_circle)

    val fadeIn = AlphaAnimation(0F, 1F).apply { duration = 400 }
    var fadeOutAnimation = AlphaAnimation(1F, 0F).apply { duration = 400 }
    binding.channelLayout.flFavoriteChannelEPG.visibility = View.VISIBLE
    binding.channelLayout.imgFavoriteChannelEPG.startAnimation(fadeIn)
    // The container's fade-out starts right away, so the check icon's fade-in plays inside a
    // fading parent.
    binding.channelLayout.flFavoriteChannelEPG.startAnimation(fadeOutAnimation)
    Handler().postDelayed({
      binding.channelLayout.flFavoriteChannelEPG.visibility = View.INVISIBLE
    }, 2000)
  }

  /**
   * Toggle favorite status of a channel, through the SDK or the API depending on the feature flag
   * @param epgFragment EPGFragment where the Snackbar will show the user feedback.
   * @param useFav Boolean to know which animation we will show.
   */
  private fun toggleFavoriteChannel(epgFragment: EPGFragment, useFav: Boolean) {
    // A toggle started while the guide is scrolling does nothing at all, not even vibrate.
    if (!epgFragment.isScrolling()) {
      // Builds the body by joining strings, inserting the id unchanged. For an id of 123 the body
      // is {"label": "CHANNEL","content": "123"}.
      val jsonStr =
        ("{\"label\": \"CHANNEL\"," +
          "\"content\": \"" + this@ChannelViewHolder.channel.id + "\"}")
      val jsonBody = jsonStr.toRequestBody("application/json".toMediaTypeOrNull())
      // Read once, before the request, so the state at the moment of the tap decides between
      // adding and deleting.
      val isFavorite = isFavorite(this@ChannelViewHolder.channel)

      // Vibrates for 500 ms; on API 26 and up it uses a one-shot VibrationEffect at the default
      // amplitude.
      val vibrator = epgFragment.requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
      } else {
        @Suppress("DEPRECATION")
        vibrator.vibrate(500)
      }

      if (!isFavorite) {
        // The "SDK_DIP" flag sends the change through the view model; otherwise the REST content
        // service is called with the account JWT.
        if (ConfigManager.isFeatureFlagEnabled("SDK_DIP")) {
          viewmodel.addChannelFavorite(
            channel.id,
            onSuccess = {
              if (useFav) {
                addFav()
              } else {
                notifyAddedToFavorites()
              }
            },
            onError = {
              epgFragment.snackbarListener?.showSnackbarAboveBottomnav(
                this@ChannelViewHolder.epgFragment.getString(R.string.channel_added_favorites_error)
              )
            }
          )
        } else {
          ApiRunner.getContentService().addFav(Store.accountJWT, jsonBody)
            .enqueue(object : Callback<String?> {
              override fun onFailure(call: Call<String?>, t: Throwable) {
                epgFragment.snackbarListener?.showSnackbarAboveBottomnav(
                  this@ChannelViewHolder.epgFragment.getString(R.string.channel_added_favorites_error)
                )
              }

              override fun onResponse(call: Call<String?>, response: Response<String?>) {
                // Only a body equal to "OK" counts as success. Any other reply, including an error
                // response with no body, changes nothing and shows no message.
                if (response.body() == "OK") {
                  if (useFav) {
                    addFav()
                  } else {
                    notifyAddedToFavorites()
                  }
                }
              }
            }
            )
        }
      } else {
        if (ConfigManager.isFeatureFlagEnabled("SDK_DIP")) {
          // Same routing as the add branch, with delete calls and removal messages.
          viewmodel.delChannelFavorite(
            channel.id,
            onSuccess = {
              if (useFav) {
                delFav()
              } else {
                notifyRemovedFromFavorites()
              }
            },
            onError = {
              epgFragment.snackbarListener?.showSnackbarAboveBottomnav(
                this@ChannelViewHolder.epgFragment.getString(R.string.channel_removed_favorites_error)
              )
            }
          )
        } else {
          ApiRunner.getContentService().delFav(Store.accountJWT, jsonBody)
            .enqueue(object : Callback<String?> {
              override fun onFailure(call: Call<String?>, t: Throwable) {
                epgFragment.snackbarListener?.showSnackbarAboveBottomnav(
                  this@ChannelViewHolder.epgFragment.getString(R.string.channel_removed_favorites_error)
                )
              }

              override fun onResponse(call: Call<String?>, response: Response<String?>) {
                // As in the add branch, a reply whose body is not "OK" leaves the list and icons
                // unchanged.
                if (response.body() == "OK") {
                  if (useFav) {
                    delFav()
                  } else {
                    notifyRemovedFromFavorites()
                  }
                }
              }
            }
            )
        }
      }

      // Runs right after the request is queued, before any reply, and sets the marker from the
      // state before the toggle; a later success callback sets it again to the new state.
      if (isFavorite) {
        binding.channelLayout.imgFavoriteActiveChannelEPG.visibility = View.VISIBLE
      } else {
        binding.channelLayout.imgFavoriteActiveChannelEPG.visibility = View.INVISIBLE
      }
    }
  }

  /**
   * Check if a channel is in the favorites list
   */
  private fun isFavorite(channel: ContentChannel): Boolean {
    // Linear search of the shared id list, matching channels only by id.
    return favorites.contains(channel.id)
  }
}

/*
 * Hosts the detail screen in its own activity. The companion helpers build an Intent carrying
 * either id, type and uri extras or a SustainableContentModel, start this activity and close a
 * progress view. onCreate then adds DIPFragment to the container using the intent's extras.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.cast.CastInstance
import ar.com.midarix.attv.android.myminerva.models.SustainableContentModel
import ar.com.midarix.attv.android.myminerva.utils.Utils

class DetailActivity : CastInstance() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_dip)
    setupDIPFragment(savedInstanceState)
  }

  private fun setupDIPFragment(savedInstanceState: Bundle?) {
    // Runs only on a fresh start. After recreation the fragment manager restores the existing
    // fragment, and adding another would stack a second one.
    if (savedInstanceState == null) {
      (intent.extras ?: Bundle()).apply {
        putBoolean("COME_FROM_ACTIVITY_EXTRA", true)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, DIPFragment.createDIP(this))
            .commit()
      }
    }
  }

  companion object {
    fun showContent(context: Activity, programId: String, type: String, uri: String, progressBar: ViewGroup?) {
      context.let { activity ->
        Intent(context, DetailActivity::class.java).apply {
          // On API 26 and above, a caller in picture-in-picture mode clears the activities above
          // an existing instance, and any other caller requests a new task. Below API 26 no flags
          // are set.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (activity.isInPictureInPictureMode) {
              flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            } else {
              flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
          }

          putExtra("contentType", type)
          putExtra("contentId", programId)
          putExtra("uri", uri)
          activity.startActivity(this)
          // The progress view closes as soon as startActivity returns, not when the detail screen
          // appears.
          progressBar?.also { Utils.closeProgress(activity, it) }
        }
      }
    }

    fun showPrimeVideoContent(context: Activity, content: SustainableContentModel, progressBar: ViewGroup?) {
      context.let { activity ->
        Intent(context, DetailActivity::class.java).apply {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (activity.isInPictureInPictureMode) {
              flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            } else {
              flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
          }
          // The model goes in as a single extra, so it must be Parcelable or Serializable for this
          // putExtra call to compile.
          putExtra("PRIME_VIDEO_EXTRA", content)
          activity.startActivity(this)
          progressBar?.also { Utils.closeProgress(activity, it) }
        }
      }
    }
  }
}

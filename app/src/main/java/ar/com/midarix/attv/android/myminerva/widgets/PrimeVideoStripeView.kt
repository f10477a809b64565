/*
 * Builds the title and an empty horizontal list at once, then fills the list later in a coroutine
 * that first reads the profile's parental control. Until that coroutine finishes, the list has no
 * adapter and shows nothing.
 */
package ar.com.midarix.attv.android.myminerva.widgets

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.adapters.PrimeVideoStripeAdapter
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.dip.GoToDIPListenerImp
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import kotlinx.coroutines.launch

/**
 * The partner's (Prime Video) titles that the search found. With the profile's parental control
 * on, a title rated above its level is left out; a tapped title opens its detail.
 */
class PrimeVideoStripeView(
    activity: AppCompatActivity,
    elements: List<ContentModel>,
    onContentClicked: PrimeVideoStripeAdapter.OnContentClicked,
    parentalControlRepository: ParentalControlRepository,
    imageLoader: ImageLoader
) : LinearLayout(activity) {

    init {
        orientation = VERTICAL
        val title = activity.getString(R.string.search_stripe_prime_video)
        addView(TextView(activity).apply {
            text = title
            setTextColor(android.graphics.Color.WHITE)
            setPadding(32, 16, 32, 8)
        })
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }
        addView(list)
        // Tied to the activity's lifecycleScope: if the activity is destroyed before the read
        // returns, the coroutine is cancelled and the list never gets an adapter.
        activity.lifecycleScope.launch {
            val parental = parentalControlRepository.getParentalControlAsync()
            // With control on and no temporal access, a title passes only if its ratingId is at
            // most movieRating: with movieRating 3, a title rated 3 is kept and one rated 4 is
            // dropped. With control off or temporal access on, every element is shown.
            val shown = if (!parental.parentalControlEnable || parental.temporalAccess) elements
            else elements.filter { it.parentalLevel.ratingId <= parental.movieRating }
            // The adapter gets only the filtered titles; a tap opens the title's detail, and the
            // navigation controller is looked up at that moment.
            list.adapter = PrimeVideoStripeAdapter(shown, title, imageLoader, onContentClicked) { element ->
                GoToDIPListenerImp(activity.findNavController(R.id.nav_host_fragment)).goToDIP(element)
            }
        }
    }
}

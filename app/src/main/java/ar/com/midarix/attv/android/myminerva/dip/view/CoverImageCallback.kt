/*
 * Picasso load callback for the detail cover image: it leaves a successful load untouched and
 * shows a placeholder drawable when loading fails.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import ar.com.midarix.attv.android.myminerva.R
import com.squareup.picasso.Callback

class CoverImageCallback(
    private val fragment: DIPFragment
) : Callback {
    override fun onSuccess() {
    }

    override fun onError(e: Exception?) {
        fragment.binding.includeImgCover.imgCoverDetail.setImageResource(R.drawable.cover_placeholder)
    }
}

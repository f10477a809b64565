/*
 * Data Binding adapters that copy view-model state onto DipButton, TextView, ImageView and plain
 * View widgets: button text and icons, download ring progress, rental price or due date, channel
 * badges and visibility. Every adapter returns without touching the view when its model is null,
 * so the view keeps its previous state. setScenicImg chains Picasso loads through callbacks,
 * trying the landscape, main and cover URLs in turn and ending on a local placeholder drawable.
 */
package ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.dip.service.utils.ContentTime
import ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.DownloadModel
import ar.com.midarix.attv.android.myminerva.models.DownloadStatus
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.widgets.DipButton

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

@BindingAdapter("playButton")
fun setPlayButton(view: DipButton, playButton: DetailUtils.DipButtonModel?) {
    // When the model has literal text, that text wins; the textId resource is resolved only when
    // text is null.
    playButton?.let {
        view.setIcon(it.iconId)
        val literal = it.text
        if (literal != null) {
            view.setText(literal)
        } else {
            val text = view.context.getString(it.textId)
            view.setText(text)
        }

    }
}

@BindingAdapter("downloadProgress")
fun setDownloadProgress(view: DipButton, downloadModel: DownloadModel?) {
    downloadModel?.let {
        // The percent is passed straight to the ring without clamping.
        view.setRingProgress(it.percent)
    }
}


@BindingAdapter("ringDownloadVisibility")
fun setDownloadRingVisibility(view: DipButton, downloadModel: DownloadModel?) {
    downloadModel?.let {
        // Ring and icon are kept mutually exclusive: DOWNLOADING shows the ring and hides the
        // icon, and any other status does the reverse.
        if (it.status == DownloadStatus.DOWNLOADING) {
            view.setRingVisibility(View.VISIBLE)
            view.setIconVisibility(View.GONE)
        } else {
            view.setRingVisibility(View.GONE)
            view.setIconVisibility(View.VISIBLE)

        }
    }
}


/**
 * Both attributes are required by default, so the adapter only runs when a layout sets setData and
 * isEnable together.
 */
@BindingAdapter("setData", "isEnable")
fun setDownloadButton(view: DipButton, downloadButton: DetailUtils.DipButtonModel?, isEnable: Boolean) {
    downloadButton?.let {
        view.setIcon(it.iconId)
        val text = view.context.getString(it.textId)
        view.setText(text)
        // Disabling also greys icon and text with darkerGray; enabled buttons use white.
        view.setClickable(isEnable)
        val color = if (isEnable) {
            ContextCompat.getColor(view.context, R.color.white)
        } else {
            ContextCompat.getColor(view.context, R.color.darkerGray)
        }
        view.setImageColor(color)
        view.setTextColor(color)
    }

}

@BindingAdapter("recordingState")
fun setRecButton(view: View, buttonModel: DetailUtils.DipButtonModel?) {
    buttonModel?.let {
        // When not visible, the view becomes GONE and its text and icon are left as they were.
        if (it.isVisible) {
            view.visibility = View.VISIBLE
            // The type checks are independent, so a view matching none of them only gets its
            // visibility set.
            if (view is DipButton) {
                val text = view.context.getString(it.textId)
                view.setText(text)
                view.setIcon(it.iconId)
            }
            if (view is TextView) {
                view.text = view.context.getString(it.textId)
            }
            if (view is ImageView) {
                view.setImageResource(it.iconId)
            }

        } else {
            view.visibility = View.GONE
        }
    }
}

@BindingAdapter("rentDock", "dueDate")
fun setRentDock(view: TextView, contentModel: ContentModel?, dueDateTxt: String?) {
    contentModel?.let {
        // Purchased content shows the due-date label with a warning icon; unpurchased content
        // shows the price as currency with an info icon.
        if (it.purchased) {
            val dueDate = view.context.getString(R.string.rent_duedate_label, dueDateTxt)
            view.text = dueDate
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0)
            // compoundDrawablePadding is in pixels, so 16 is not scaled for screen density.
            view.compoundDrawablePadding = 16
        } else {
            val price = contentModel.price.toInt()
            view.text = Utils.showFormatCurrency(price, view.context, false)
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_info_dark, 0, 0, 0)
            view.compoundDrawablePadding = 16
        }
        // Runs after the drawable is set, so the icon just chosen is tinted; empty drawable slots
        // are null and are skipped.
        for (drawable: Drawable? in view.compoundDrawables) {
            drawable?.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(
                    view.context,
                    R.color.textColorMateGray
                ), PorterDuff.Mode.SRC_IN
            )
        }
    }
}

@BindingAdapter("scenicImg", "imgCoverUrl", "imgLandscapeUrl")
fun setScenicImg(view: ImageView, imgUrl: String?, imgCoverUrl: String?, imgLandscapeUrl: String?) {
    // Fallback order is landscape, then imgUrl, then cover, then placeholder; an empty onSuccess
    // ends the chain. E.g. a null landscape URL and imgUrl "undefined" go straight to the cover
    // URL.
    loadScenicImg(view, imgLandscapeUrl, object : Callback {
        override fun onSuccess() {

        }

        override fun onError(e: Exception) {
            // Only the exact text "undefined" is skipped; a null imgUrl still goes through
            // loadScenicImg, fails at once and moves on to the cover URL.
            if (imgUrl != "undefined") {
                loadScenicImg(view, imgUrl, object : Callback {
                    override fun onSuccess() {

                    }

                    override fun onError(e: Exception) {
                        loadScenicImg(view, imgCoverUrl, object : Callback {
                            override fun onSuccess() {

                            }

                            override fun onError(e: Exception) {
                                setupScenicPlaceholder(view)
                            }
                        })
                    }
                })
            } else {
                loadScenicImg(view, imgCoverUrl, object : Callback {
                    override fun onSuccess() {


                    }

                    override fun onError(e: Exception) {
                        setupScenicPlaceholder(view)
                    }
                })
            }
        }
    })
}

/**
 * With noPlaceholder the view keeps its current image while loading. A null url is reported to
 * the callback as an error, so the chain moves on to the next address or the placeholder.
 */
private fun loadScenicImg(imageView: ImageView, url: String?, callback: Callback) {
    if (url == null) {
        // Cancelling stops an earlier pending load for this view from finishing later and
        // replacing what the fallback shows.
        Picasso.get().cancelRequest(imageView)
        callback.onError(IllegalArgumentException("Image url is null"))
        return
    }
    Picasso.get()
        .load(url)
        .noPlaceholder()
        .into(imageView, callback)
}

private fun setupScenicPlaceholder(imageView: ImageView) {
    // Final fallback, used only after every URL in the chain has failed.
    imageView.setImageResource(R.drawable.ic_poster_default_landscape_dark)
}

@BindingAdapter("textEpisodes")
fun setEpisodesText(view: DipButton, contentState: DetailUtils.ContentStatesModel?) {
    contentState?.let {
        // These labels are hard-coded strings, not string resources.
        if (it.isTvChannel) {
            view.setText("Emisiones")
        } else {
            view.setText("Episodios")
        }
    }
}


@BindingAdapter("showProgress")
fun setProgress(view: View, contentState: DetailUtils.ContentStatesModel?) {
    contentState?.let {
        // && binds tighter than ||, so a bookmark alone is enough: a non-channel item with a
        // bookmark shows progress. INVISIBLE keeps the view's layout space.
        if (it.isTvChannel && it.contentTime == ContentTime.Moment.PRESENT || it.hasBookmark) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.INVISIBLE
        }
    }
}

@BindingAdapter("channelLogo")
fun setChannelLogo(view: ImageView, contentState: DetailUtils.ContentStatesModel?) {
    contentState?.let {
        // Only TV channels load a logo; other content hides the view.
        if (it.isTvChannel) {
            view.visibility = View.VISIBLE
            Picasso.get().load(it.urlChannelLogo).into(view)
        } else {
            view.visibility = View.GONE
        }
    }
}

//channelNow
@BindingAdapter("channelNow")
fun showNowText(view: TextView, contentState: DetailUtils.ContentStatesModel?) {
    contentState?.let {
        // Shown only for a TV channel whose moment is PRESENT.
        val show = it.isTvChannel && it.contentTime == ContentTime.Moment.PRESENT

        view.setVisible(show)
    }
}

@BindingAdapter("app:calendarVisibility")
fun setCalendarVisibility(
    view: View,
    contentState: DetailUtils.ContentStatesModel?
) {
    contentState?.let {
        // Shown only for TV channels whose moment is PAST or FUTURE, the moments in which
        // channelNow stays hidden.
        val show = it.isTvChannel && (it.contentTime == ContentTime.Moment.PAST
                || it.contentTime == ContentTime.Moment.FUTURE)

        view.setVisible(show)
    }
}

@BindingAdapter("visibility")
fun setVisibility(
    view: View,
    enable: Boolean?
) {
    // A null value leaves the current visibility unchanged.
    enable?.let { view.setVisible(it) }
}

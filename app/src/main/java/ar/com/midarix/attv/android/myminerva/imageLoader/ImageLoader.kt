package ar.com.midarix.attv.android.myminerva.imageLoader

import android.widget.ImageView

/** Loads an image from its address into a view. */
interface ImageLoader {
    fun load(imageView: ImageView, url: String?)
}

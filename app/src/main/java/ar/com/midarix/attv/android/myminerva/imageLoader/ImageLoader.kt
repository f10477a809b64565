/*
 * The image-loading contract that screens call; an implementation decides how addresses,
 * transformations and resource ids are applied.
 */
package ar.com.midarix.attv.android.myminerva.imageLoader

import android.graphics.drawable.Drawable
import android.widget.ImageView

/** Loads the app's remote images; screens see only this interface. */
interface ImageLoader {
    /**
     * A placeholder or error of 0 means none.
     */
    fun load(
        imageView: ImageView,
        url: String?,
        transformations: List<ImageTransformation>? = null,
        placeholder: Int = 0,
        error: Int = 0,
        callback: ImageLoaderCallback? = null
    )

    fun loadDrawable(url: String?, callback: DrawableLoaderCallback)
}

interface ImageLoaderCallback {
    /**
     * Both default to doing nothing, so a caller overrides only what it needs.
     */
    fun onSuccess() {}
    fun onError() {}
}

interface DrawableLoaderCallback {
    fun onSuccess(resource: Drawable)
    fun onError() {}
}

sealed class ImageTransformation {
    data class RoundedCorners(val radius: Int) : ImageTransformation()
}

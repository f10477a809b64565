/*
 * Loads remote images with Glide, either into an ImageView or as a Drawable handed to a callback,
 * and both paths share one GlideErrorCache. Each path first turns a null, empty or already failed
 * address into the error result without starting a request. Each failure Glide reports adds its
 * address, so that address is not requested again while this cache is in use.
 */
package ar.com.midarix.attv.android.myminerva.imageLoader

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/** [ImageLoader] over Glide; an address that failed once goes straight to the error image. */
class GlideImageLoader(private val context: Context, private val errorCache: GlideErrorCache) : ImageLoader {

    override fun load(
        imageView: ImageView,
        url: String?,
        transformations: List<ImageTransformation>?,
        placeholder: Int,
        error: Int,
        callback: ImageLoaderCallback?
    ) {
        if (url.isNullOrEmpty() || errorCache.hasFailed(url)) {
            // Clearing cancels any earlier request on this view, so an image still loading for a
            // previous address can't replace the error image.
            Glide.with(imageView).clear(imageView)
            if (error != 0) imageView.setImageResource(error)
            callback?.onError()
            return
        }
        var request = Glide.with(imageView).load(url)
        transformations?.forEach {
            when (it) {
                is ImageTransformation.RoundedCorners -> request = request.transform(RoundedCorners(it.radius))
            }
        }
        // Both resource ids use 0 for none, as the interface's defaults do.
        if (placeholder != 0) request = request.placeholder(placeholder)
        if (error != 0) request = request.error(error)
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                errorCache.markFailed(url)
                callback?.onError()
                // Returning false lets Glide still show the error drawable on the view; the
                // listener only records the address and reports the failure.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                callback?.onSuccess()
                return false
            }
        }).into(imageView)
    }

    override fun loadDrawable(url: String?, callback: DrawableLoaderCallback) {
        if (url.isNullOrEmpty() || errorCache.hasFailed(url)) {
            callback.onError()
            return
        }
        // This request is scoped by the constructor's context, not by a view, and only Glide's
        // failure callback writes to the cache.
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback.onSuccess(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                errorCache.markFailed(url)
                callback.onError()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}

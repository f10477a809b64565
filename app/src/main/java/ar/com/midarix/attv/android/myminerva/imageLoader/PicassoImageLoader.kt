package ar.com.midarix.attv.android.myminerva.imageLoader

import android.content.Context
import android.widget.ImageView
import com.squareup.picasso.Picasso

/** The image loader over Picasso (the image library this build carries). */
class PicassoImageLoader(context: Context) : ImageLoader {
    private val picasso = Picasso.Builder(context).build()

    override fun load(imageView: ImageView, url: String?) {
        picasso.load(url).into(imageView)
    }
}

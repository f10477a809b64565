/*
 * Describes a TV channel entry that can fetch its current content, possibly null, and load its
 * image into a view.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.content.Context
import android.widget.ImageView
import ar.com.midarix.attv.android.myminerva.dip.service.utils.Result
import ar.com.midarix.attv.android.myminerva.models.ContentModel

interface TvChannelItem {

    suspend fun getNowContent(): Result<ContentModel>?

    fun setImage(context: Context, imageView: ImageView)

}

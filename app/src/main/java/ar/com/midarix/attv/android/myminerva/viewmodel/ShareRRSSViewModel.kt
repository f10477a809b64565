package ar.com.midarix.attv.android.myminerva.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ar.com.midarix.attv.android.myminerva.Constants
import ar.com.midarix.attv.android.myminerva.dialogs.ShareRRSSFragment
import ar.com.midarix.attv.android.myminerva.dialogs.ShareRRSSFragmentArgs
import ar.com.midarix.attv.android.myminerva.models.ContentModel

/**
 * What the share dialog shares of a content: its title, the app's link to its detail and its
 * image. The content comes from the navigation arguments, or from the extras the detail hands the
 * dialog (CONTENT_EXTRA).
 */
class ShareRRSSViewModel(arguments: Bundle, args: ShareRRSSFragmentArgs) : ViewModel() {

    data class ShareContent(val title: String, val deeplink: String, val imageUrl: String)

    private val _shareContent = MutableLiveData<ShareContent>()
    val shareContent: LiveData<ShareContent> = _shareContent

    init {
        @Suppress("DEPRECATION")
        val content = args.content ?: arguments.getSerializable(ShareRRSSFragment.CONTENT_EXTRA) as? ContentModel
        content?.let {
            _shareContent.value = ShareContent(
                title = it.title,
                deeplink = "${Constants.DYNAMIC_LINK_FLOW_DOMAIN}/dip?contentId=${it.id}&contentType=${it.contentType}",
                imageUrl = it.landscapeUrl,
            )
        }
    }
}

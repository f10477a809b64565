/*
 * Builds the Intent that opens ValsaFenActivity, always carrying the path and adding the other
 * fields only for arguments that are not null.
 */
package ar.com.midarix.attv.android.myminerva.utils

import android.content.Context
import android.content.Intent
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.valsaFen.view.ValsaFenActivity

object IntentManager {

    fun goToPlayerIntent(context: Context, path : String, content : ContentModel?  , channelNowContent : ContentModel? ) = Intent(context, ValsaFenActivity::class.java).apply {
        putExtra("path" , path)

        // A null content leaves contentId and contentType unset, so the receiver must handle their
        // absence.
        content?.let {
            putExtra("contentId" ,content.id )
            putExtra("contentType" , content.type )
        }

        // endTime and title come from channelNowContent.
        channelNowContent?.let {
            putExtra("endTime" , channelNowContent.endTime )
            putExtra("title"  , channelNowContent.title )
        }

    }

}

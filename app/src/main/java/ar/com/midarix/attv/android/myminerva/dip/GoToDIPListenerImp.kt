/*
 * Navigates to a content's detail from its ContentModel.
 */
package ar.com.midarix.attv.android.myminerva.dip

import androidx.navigation.NavController
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.dip.view.DIPFragmentArgs
import ar.com.midarix.attv.android.myminerva.models.ContentModel

/** Opens the content's detail through the graph's go_to_dip action. */
class GoToDIPListenerImp(private val navController: NavController) : GoToDIPListener {
    /**
     * Only the content's id and type go into the bundle; no other ContentModel field reaches the
     * detail.
     */
    override fun goToDIP(content: ContentModel) {
        navController.navigate(
            R.id.go_to_dip,
            DIPFragmentArgs(contentId = content.id, contentType = content.type).toBundle()
        )
    }
}

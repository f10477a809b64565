package ar.com.midarix.attv.android.myminerva.dialogs

import androidx.navigation.NavController
import ar.com.midarix.attv.android.myminerva.dip.GoToDIPListenerImp
import ar.com.midarix.attv.android.myminerva.models.ContentModel

/** A continue-watching item's options are those of its detail, which the graph opens. */
class GoToBSContinueWatchingImpl(private val navController: NavController) : GoToBSContinueWatchingListener {
    override fun goToBSContinueWatching(content: ContentModel) {
        GoToDIPListenerImp(navController).goToDIP(content)
    }
}

package ar.com.midarix.attv.android.myminerva.dip

import androidx.appcompat.app.AppCompatActivity
import ar.com.midarix.attv.android.myminerva.dip.view.DetailActivity

/** Opens a content's detail in its own screen (DetailActivity), as the detail opens a related content. */
class GoToDIPListenerOldImp(private val activity: AppCompatActivity) {
    fun onGoToDIP(id: String, type: String, uri: String) {
        DetailActivity.showContent(activity, id, type, uri, null)
    }
}

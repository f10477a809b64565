/*
 * Wraps the channel filter picker in an activity result contract. The launch takes no input, and
 * the result is the filter string the picker returns under EXTRA_FILTER.
 */
package ar.com.midarix.attv.android.myminerva.view.ui.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ar.com.midarix.attv.android.myminerva.view.ui.EPGPickChannelsActivity

/** The picked channel filter, as JSON (RemoteConfigModel.Config.EpgFilters.Filter). */
data class EPGPickChannelsContractOutput(val currentFilter: String)

/** Opens the guide's channel filter picker; nothing comes back without a pick. */
class EPGPickChannelsContract : ActivityResultContract<Unit, EPGPickChannelsContractOutput?>() {

    override fun createIntent(context: Context, input: Unit): Intent = Intent(context, EPGPickChannelsActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): EPGPickChannelsContractOutput? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        // An OK result without the filter extra also yields null, so the caller treats it the same
        // as no pick.
        return EPGPickChannelsContractOutput(intent.getStringExtra(EPGPickChannelsActivity.EXTRA_FILTER) ?: return null)
    }
}

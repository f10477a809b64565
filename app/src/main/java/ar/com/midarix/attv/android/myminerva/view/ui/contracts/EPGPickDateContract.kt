package ar.com.midarix.attv.android.myminerva.view.ui.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ar.com.midarix.attv.android.myminerva.models.epg.TimeRanges
import ar.com.midarix.attv.android.myminerva.view.ui.EPGPickDateActivity

/** The day the guide shows now (its index among the guide's days) and the guide's days. */
data class EPGPickDateContractInput(val currentIdx: Int, val timeRanges: TimeRanges?)

/** The picked day: its index and the time to scroll the guide to. */
data class EPGPickDateContractOutput(val selectedIdx: Int, val timeExtra: Long)

/** Opens the guide's day picker; nothing comes back when the user leaves it without a pick. */
class EPGPickDateContract : ActivityResultContract<EPGPickDateContractInput, EPGPickDateContractOutput?>() {

    override fun createIntent(context: Context, input: EPGPickDateContractInput): Intent =
        Intent(context, EPGPickDateActivity::class.java).putExtra(EPGPickDateActivity.EXTRA_SELECTED_INDEX, input.currentIdx)

    override fun parseResult(resultCode: Int, intent: Intent?): EPGPickDateContractOutput? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        return EPGPickDateContractOutput(intent.getIntExtra("selectedIndex", 0), intent.getLongExtra("time", 0L))
    }
}

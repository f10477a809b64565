package ar.com.midarix.attv.android.myminerva.view.ui.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Starts the player from the detail with the player's intent and reads back where the playback was
 * left: the content's id and the player's position, when the player answers them.
 */
class DIPStartPlayerContract : ActivityResultContract<Intent, DIPStartPlayerContract.Output?>() {

    data class Output(val contentId: String, val playerPosition: Int)

    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): Output? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        val contentId = intent.getStringExtra(EXTRA_CONTENT_ID) ?: return null
        return Output(contentId, intent.getIntExtra(EXTRA_PLAYER_POSITION, 0))
    }

    companion object {
        const val EXTRA_CONTENT_ID = "contentId"
        const val EXTRA_PLAYER_POSITION = "playerPosition"
    }
}

package ar.com.valrorel.playback.player.presentation

import android.app.Activity
import android.app.AlertDialog
import ar.com.valrorel.core.common.utils.ErrorNetwork

/** Tells the user why a content asked to play could not reach the player. */
fun Activity.navigateToPlayer(errorNetwork: ErrorNetwork) {
    AlertDialog.Builder(this)
        .setMessage(errorNetwork.message.ifEmpty { errorNetwork.error })
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

/*
 * Forwards a successful SMS broadcast result to a consent launcher: a non-null intent is launched,
 * and failures are ignored.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import ar.com.midarix.attv.android.myminerva.services.SmsBroadCastReceiver

/**
 * Listener para el broadcast de SMS consent
 */
internal class OtpSmsConsentListener(
    private val consentLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : SmsBroadCastReceiver.SmsBroadCastReceiverListener {
    override fun onSuccess(intent: Intent?) {
        // A null intent is skipped, so nothing is launched and no error is raised.
        if (intent != null) {
            consentLauncher.launch(intent)
        }
    }

    override fun onFailure() {
        // No-op.
    }
}

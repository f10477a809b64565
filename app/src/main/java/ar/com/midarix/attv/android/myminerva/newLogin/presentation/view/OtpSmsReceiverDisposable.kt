/*
 * Unregisters the SMS receiver from the context when the Compose effect holding it is disposed.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import ar.com.midarix.attv.android.myminerva.services.SmsBroadCastReceiver

/**
 * Disposable para el receiver de SMS
 */
internal class OtpSmsReceiverDisposable(
    private val context: Context,
    private val smsReceiver: SmsBroadCastReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        // Android throws if the receiver is not registered on this context.
        context.unregisterReceiver(smsReceiver)
    }
}

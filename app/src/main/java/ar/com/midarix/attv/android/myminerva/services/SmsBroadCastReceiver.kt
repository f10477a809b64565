package ar.com.midarix.attv.android.myminerva.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS retriever's broadcast (SMS_RETRIEVED_ACTION): on success it hands the listener
 * the consent intent that asks the user to share the message; otherwise (a timeout) onFailure.
 */
class SmsBroadCastReceiver : BroadcastReceiver() {

    interface SmsBroadCastReceiverListener {
        fun onSuccess(intent: Intent?)
        fun onFailure()
    }

    private var listener: SmsBroadCastReceiverListener? = null

    fun setSmsBroadcastReceiverListener(listener: SmsBroadCastReceiverListener) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        @Suppress("DEPRECATION")
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status
        if (status?.statusCode == CommonStatusCodes.SUCCESS) {
            @Suppress("DEPRECATION")
            listener?.onSuccess(extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT))
        } else {
            listener?.onFailure()
        }
    }
}

package ar.com.midarix.attv.android.myminerva.login

import java.io.Serializable

/** Where a login code goes: an email or a line number. */
sealed class Account : Serializable {
    abstract val value: String

    data class Mail(override val value: String) : Account()
    data class Phone(override val value: String) : Account()
}

/** Who a login code was sent to, and the credentials it was sent with (empty until it is sent). */
data class CodeReceiverState(val account: Account, val otpCredentials: String) : Serializable

package ar.com.midarix.attv.android.myminerva.login

import android.content.Context

/** What the login's autofill needs from its screen: the screen's context and its AutofillManager (null where there is none). */
interface AutofillProvider {
    val activityContext: Context
    val autofillManager: Any?
}

package ar.com.midarix.attv.android.myminerva.login

import android.util.Patterns
import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.utils.Store

/** How the user signed in, as the texts name it: with their email or with their line number. */
fun determineLoginMethod(): String = FlowApp.applicationContext().getString(
    if (Patterns.EMAIL_ADDRESS.matcher(Store.getString("email")).matches()) R.string.login_method_email
    else R.string.login_method_line
)

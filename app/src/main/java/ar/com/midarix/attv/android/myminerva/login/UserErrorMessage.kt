package ar.com.midarix.attv.android.myminerva.login

import android.content.Context

import ar.com.midarix.attv.android.myminerva.R

import com.google.android.material.textfield.TextInputLayout

/**
 * Shows under the user field what is wrong with [user]: nothing typed, or neither an email nor a
 * line number; a valid user clears the error.
 */
fun TextInputLayout.setErrorMessage(user: String, context: Context) {
    val message = when {
        user.isEmpty() -> context.getString(R.string.login_empty_user)
        !user.isValidEmailOrPhone() -> context.getString(R.string.login_invalid_user)
        else -> null
    }
    isErrorEnabled = message != null
    error = message
}

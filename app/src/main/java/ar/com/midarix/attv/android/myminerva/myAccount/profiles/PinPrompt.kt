/*
 * Builds a numeric field with masked input and shows it in a dialog with one button, which passes
 * the field's current text to onPin; closing the dialog any other way calls nothing.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.profiles

import android.content.Context
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import ar.com.midarix.attv.android.myminerva.R

/** Asks for a PIN under the title; onPin gets what was typed. */
fun askPin(context: Context, title: Int, onPin: (String) -> Unit) {
    val field = EditText(context).apply {
        id = R.id.txtPinPrompt
        hint = context.getString(R.string.profiles_pin_hint)
        // Accepts digits only and shows them masked as a password.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
    }
    AlertDialog.Builder(context)
        .setTitle(title)
        .setView(field)
        .setPositiveButton(R.string.profiles_accept) { _, _ -> onPin(field.text.toString()) }
        .show()
}

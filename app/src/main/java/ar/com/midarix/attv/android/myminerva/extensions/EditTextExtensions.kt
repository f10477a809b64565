package ar.com.midarix.attv.android.myminerva.extensions

import android.widget.EditText

/** Takes the blanks out of what the field holds (users and passwords have none), keeping the cursor at the end. */
fun EditText.cleanSpaces() {
    val text = text?.toString() ?: return
    if (text.any { it.isWhitespace() }) {
        val clean = text.filterNot { it.isWhitespace() }
        setText(clean)
        setSelection(clean.length)
    }
}

package ar.com.midarix.attv.android.myminerva.dialogs

import java.io.Serializable

/** A choice of a picker dialog: its id, the text shown, and whether it is the current one. */
data class Option(val id: String, val title: String, val isSelected: Boolean) : Serializable

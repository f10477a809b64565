package ar.com.midarix.attv.android.myminerva.componentsUi.generic

import java.io.Serializable

/** A generic dialog's texts; [type] tells its caller which dialog an action comes from. */
data class GenericDialogData(
    val title: String,
    val message: String,
    val positiveText: String,
    val negativeText: String,
    val type: String = ""
) : Serializable

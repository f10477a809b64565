package ar.com.midarix.attv.android.myminerva.componentsUi.generic

/** How a generic dialog was left. */
enum class GenericDialogAction { POSITIVE, NEGATIVE, DISMISS }

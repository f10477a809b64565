package ar.com.midarix.attv.android.myminerva.view.ui

/** What a full-screen progress shows: its animation (a raw resource) and a message under it. */
data class CustomProgress(
    val animation: Int,
    val message: String? = null
)

package ar.com.midarix.attv.android.myminerva.widgets

/** The error codes the screens show the user. */
object ErrorCodes {
    /** The code as the error screens label it: "Código AND-<code>"; nothing for no code. */
    fun formatPlatform(code: String): String = if (code.isBlank()) "" else "C\u00f3digo AND-$code"
}

package ar.com.midarix.attv.android.myminerva.widgets

/** The error codes the screens show the user. */
object ErrorCodes {
    /** The code as the error screens label it: "Código AND-<code>"; nothing for no code. */
    fun formatPlatform(code: String): String = if (code.isBlank()) "" else "C\u00f3digo AND-$code"

    /** The code of an error of the OTT services' packs operations, as the screens show it. */
    fun putOttServicesPackages(code: Int): String = "OTT-$code"

    /** The code of an error answer of the OTT services' packager, as the screens show it. */
    fun getOttServicesPackagerErrorCode(code: Int): String = putOttServicesPackages(code)

    /** The code of an error of a pack's in-app cancellation (the digital "baja"), as the screens show it. */
    fun putInAppLowDigitalErrorCode(code: Int): String = "BD-$code"

    /** The code without the label's "Código " prefix: "Código AND-401" gives "AND-401". */
    fun removeCodePrefix(code: String): String = code.removePrefix("C\u00f3digo ").trim()
}

/*
 * Holds an error code plus optional name, message and stack trace text.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel

data class ErrorToLog(
    val code: String,
    val name: String = "",
    val message: String = "",
    val errorStacktrace: String = ""
)

/*
 * Wraps one response string in a data class with value equality.
 */
package ar.com.midarix.attv.android.myminerva.models.loggly

data class LogglyResponse(
    val response: String,
)

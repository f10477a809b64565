/*
 * Holds the registration reply's single token string, defaulting to empty.
 */
package ar.com.valrorel.data.response

data class RegisterResponseModel(
    val tokenForPRM: String = ""
)

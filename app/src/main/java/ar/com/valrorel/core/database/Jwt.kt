/*
 * Token string paired with the type label it is stored under.
 */
package ar.com.valrorel.core.database

data class Jwt(
    val token: String,
    val type: String
)

/*
 * Path constants for the two Mamushka token endpoints that AccountService posts to.
 */
package ar.com.valrorel.core.accounts.data.remote.api

const val AUTH_MAMUSHKA = "auth-sdk/v1/mamushka"
const val AUTH_MAMUSHKA_STB  = "auth-sdk/v1/mamushka-stb"

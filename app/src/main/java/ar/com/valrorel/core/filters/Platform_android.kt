/*
 * Declares the top-level getPlatform function, typed to return a Platform.
 */
package ar.com.valrorel.core.filters

fun getPlatform(): Platform = TODO("Not yet implemented")

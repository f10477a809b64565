/*
 * Holds one optional Provider per named service as a kotlinx.serialization data class; every entry
 * is nullable, so callers must check each service for null before using it.
 */
package ar.com.valrorel.core.accounts.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class Providers(
    val edge: Provider?,
    val mscs: Provider?,
    val prm: Provider?,
    val prmv4: Provider?,
    val rs: Provider?,
    val analytics: Provider?,
    val imagesvc: Provider?,
    val ndvr: Provider?,
    val epgCache: Provider?,
    val recommendations: Provider?,
    val pulseEvents: Provider?,
    val cas: Provider?,
    val widevine: Provider?
)

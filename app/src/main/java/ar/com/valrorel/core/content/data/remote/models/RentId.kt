/*
 * A closed set of rent kinds, each object carrying its string value.
 */
package ar.com.valrorel.core.content.data.remote.models

sealed class RentId(val value: String) {
    data object TVOD : RentId("TVOD")
    data object SVOD : RentId("SVOD")
}

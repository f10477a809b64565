/*
 * Row of the HiredPack table, holding pack and date as strings.
 */
package ar.com.valrorel.core.database

data class HiredPack(
    val pack: String,
    val date: String
)

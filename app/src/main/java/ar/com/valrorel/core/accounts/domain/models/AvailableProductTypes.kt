/*
 * Holds three lists of id strings, one per flow product type.
 */
package ar.com.valrorel.core.accounts.domain.models

data class AvailableProductTypes(val flowFlexId: List<String>, val flowFullPlusId: List<String>, val flowSkinnyId: List<String>)

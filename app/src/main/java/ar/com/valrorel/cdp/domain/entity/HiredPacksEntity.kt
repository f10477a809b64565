/*
 * Wraps hired pack names in a mutable array, empty by default; data-class equality compares the
 * array reference, not its contents.
 */
package ar.com.valrorel.cdp.domain.entity

data class HiredPacksEntity(
    var packs: Array<String> = arrayOf(),
)

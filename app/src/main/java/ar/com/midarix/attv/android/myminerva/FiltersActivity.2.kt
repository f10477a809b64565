package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.models.FilterContentsModel

/**
 * Sorts both lists in place, so callers see their order changed. Equal means the same elements
 * with the same counts, in any order.
 */
fun compareFilters(element1: MutableList<Int>, element2: MutableList<Int>): Boolean {
    element1.sort()
    element2.sort()
    return element1 == element2
}

fun FilterContentsModel?.isFilterAvailableForSelection(id: Int): Boolean {
    if (this == null) return false
    return filters?.any { filter ->
        filter.values.any { it.id == id }
    } ?: false
}

/**
 * True if the id appears in any filter's values, in active or in appliedFilters. A null receiver
 * gives false.
 */
fun FilterContentsModel?.hasFilter(id: Int): Boolean {
    this?.filters?.forEach { filter ->
        if (filter.values.any { it.id == id }) return true
    }
    this?.active?.forEach {
        if (it == id) return true
    }
    this?.appliedFilters?.forEach {
        if (it == id) return true
    }
    return false
}

/*
 * A serializable filter with an id, a name and a list of values, where every field has a default.
 */
package ar.com.valrorel.core.filters.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class FilterSingle(
    var id: Int = 0,
    var name: String = "",
    var values: List<Value> = emptyList()
) {
    /**
     * Fields absent from the input decode to their defaults, so show is false unless it is sent.
     */
    @Serializable
    data class Value(
        var id: Int = 0,
        var name: String = "",
        var show: Boolean = false
    )
}

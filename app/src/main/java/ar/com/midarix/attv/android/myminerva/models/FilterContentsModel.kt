/*
 * Holds a filtered content listing parsed by Gson, with its filter definitions and two lists of
 * filter ids, active and applied, which the helpers combine.
 */
package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName

data class FilterContentsModel(
    val title: String = "",
    @SerializedName("matching")
    val matching: Int = 0,
    @SerializedName("active")
    val active: MutableList<Int> = arrayListOf(),
    @SerializedName("filters")
    var filters: List<FilterModel> = arrayListOf(),
    var originalFilters: List<FilterModel> = filters,
    @SerializedName("contents")
    var contents: List<ContentModel> = arrayListOf(),
    val appliedFilters: MutableList<Int> = arrayListOf()
) : ErrorModel() {
    fun filtersActiveOrAppliedCount(): Int {
        return active.size + appliedFilters.size
    }

    fun hasActiveOrAppliedFilters(): Boolean {
        return filtersActiveOrAppliedCount() > 0
    }

    /**
     * Duplicates are kept: active [3] and applied [3, 5] give the list [3, 3, 5] and a count of 3.
     */
    fun activeAndAppliedFilters(): List<Int> {
        return (active + appliedFilters)
    }
}

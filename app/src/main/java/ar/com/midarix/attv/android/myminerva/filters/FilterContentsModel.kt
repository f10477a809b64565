package ar.com.midarix.attv.android.myminerva.filters

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.ErrorModel
import com.google.gson.annotations.SerializedName

/**
 * Model to receive filters and contents
 */
data class FilterContentsModel(
    @SerializedName("matching")
    val matching: Int = 0,
    @SerializedName("active")
    val active: MutableList<Int> = mutableListOf(),
    @SerializedName("filters")
    var filters: MutableList<FilterModel> = mutableListOf(),
    @SerializedName("contents")
    var contents: MutableList<ContentModel> = mutableListOf(),
    val appliedFilters: MutableList<Int> = mutableListOf() //applied filters not coming from server
) : ErrorModel() {

    /**
     * Return the active plus applied filters ids
     */
    fun activeAndAppliedFilters(): MutableList<Int> {
        // A fresh list each call, so adding to it leaves active and appliedFilters unchanged. An
        // id present in both appears twice.
        val list: MutableList<Int> = mutableListOf()
        list.addAll(active)
        list.addAll(appliedFilters)
        return list
    }

    /**
     * verify if the filter values, the active filters or the applied filters contain passed id
     */
    fun hasFilter(id: Int): Boolean {
        // Any id a filter offers matches here, selected or not, so this is true whenever
        // isFilterAvailableForSelection is.
        filters.forEach { filter ->
            filter.values.forEach {value ->
                if (value.id == id) return true
            }
        }
        active.forEach {
            if (it == id) return true
        }
        appliedFilters.forEach {
            if (it == id) return true
        }
        return false
    }

    /**
     * verify if any filter offers a value with passed id
     */
    fun isFilterAvailableForSelection(id: Int): Boolean {
        // Ignores active and appliedFilters, so a selected id that is no longer among the offered
        // values gives false.
        filters.forEach { filter ->
            filter.values.forEach { value ->
                if (value.id == id) return true
            }
        }
        return false
    }
}

/*
 * Gson-mapped filter holding an id, a name and its selectable values.
 */
package ar.com.midarix.attv.android.myminerva.filters

import com.google.gson.annotations.SerializedName

/**
 * Model for a single filter
 */
data class FilterModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("values")
    var values: ArrayList<Value> = ArrayList()
) {
    /**
     * FilterContentsModel's hasFilter and isFilterAvailableForSelection match requested ids
     * against these value ids, not the parent filter id.
     */
    data class Value(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("name")
        var name: String = "",
        @SerializedName("show")
        var show: Boolean = false
    )
}

/*
 * Describes one filter parsed by Gson, with an id and a name, plus its list of values, each
 * holding its own id, name and a show flag that defaults to false.
 */
package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName

data class FilterModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("values")
    var values: ArrayList<Value> = arrayListOf()
) {
    data class Value(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("name")
        var name: String = "",
        @SerializedName("show")
        var show: Boolean = false
    )
}

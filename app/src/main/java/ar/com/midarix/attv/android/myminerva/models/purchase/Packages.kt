/*
 * Holds a Gson-read list of packages, each reduced to an installed flag and the name taken from
 * the "package" key; the list defaults to empty.
 */
package ar.com.midarix.attv.android.myminerva.models.purchase

import com.google.gson.annotations.SerializedName

data class Packages(
        @SerializedName("packages")
        val packages: List<Package> = emptyList()
) {
    data class Package(
            @SerializedName("installed")
            val installed: Boolean = false,
            @SerializedName("package")
            val packageX: String = ""
    )
}

/*
 * Lists the two SDK platforms; toString returns each one's label.
 */
package ar.com.valrorel.core.sdk.data.models

enum class SDKPlatform(private val value:String) {
    M10("M10"),
    M11("M11");

    override fun toString(): String = value
}

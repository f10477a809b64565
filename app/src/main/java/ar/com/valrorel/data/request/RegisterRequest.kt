/*
 * Device description for a request; the defaults describe an Android phone on WIFI using THEO.
 */
package ar.com.valrorel.data.request

data class RegisterRequest(
    val deviceBrand: String = "",
    val deviceModel :String = "",
    val deviceType : String = "PHONE",
    val networkType : String = "WIFI",
    val playerType : String = "THEO",
    val deviceOs: String = "Android"
)

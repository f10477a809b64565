/*
 * Holds localization settings from a remote source as a serializable record whose fields are all
 * nullable and default to null, so missing keys still decode. The nested Country hierarchy turns
 * an id into Uruguay, Paraguay or an Argentina fallback, matched against buildType constants or
 * literal codes.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import ar.com.valrorel.core.common.buildType
import kotlinx.serialization.Serializable

@Serializable
data class LocalizationInfo(
    val id: String? = null,
    val bootstreamid: Int? = null,
    val channellineupid: Int? = null,
    val countrycode: String? = null,
    val countrylanguageid: Int? = null,
    val currencyprefixed: Boolean? = null,
    val currencysymbol: String? = null,
    val datestyle: String? = null,
    val datestyleid: Int? = null,
    val dbencoding: String? = null,
    val decimalstyle: String? = null,
    val defaultchannelid: Double? = null,
    val description: String? = null,
    val hospitality: Boolean? = null,
    val hospitalityvendorip: String? = null,
    val hospitalityvendorport: String? = null,
    val languagecodeid: Int? = null,
    val name: String? = null,
    val pcencoding: String? = null,
    val pricingid: Double? = null,
    val stbencoding: String? = null,
    val timestyle: String? = null,
    val timestyleid: Int? = null,
    val timezonecode: Int? = null,
    val timezonename: String? = null
){
    /**
     * id is a var, so reassigning it on Uy or Py would change what the companion lookups match.
     */
    sealed class Country(var id:String){
        // Any id that is not Uruguay or Paraguay is treated as Argentina and keeps its id
        class Ar(id: String): Country(id)
        object Uy: Country(buildType.COUNTRY_BY_LOCALIZATION_UY)
        object Py: Country(buildType.COUNTRY_BY_LOCALIZATION_PY)

        companion object{
            /**
             * Matches the buildType constants held by Uy.id and Py.id; any other string, including
             * an empty one, yields a new Ar carrying it.
             */
            fun getCountry(id:String): Country {
                return if (id == Uy.id) Uy
                else if (id == Py.id) Py
                else Ar(id)
            }

            /**
             * Matches the exact literals "UY" and "PY" instead of the buildType constants,
             * case-sensitively; "uy" gives Ar("uy"). The returned Uy or Py still carries its
             * buildType id.
             */
            fun getCountryM11(id:String): Country {
                return if (id == "UY") Uy
                else if (id == "PY") Py
                else Ar(id)
            }

            /**
             * Uses the same matching as getCountry but returns only the label, so an unknown id
             * gives "Ar" and drops the id.
             */
            fun getCountryString(id:String): String {
                return if (id == Uy.id) "Uy"
                else if (id == Py.id) "Py"
                else "Ar"
            }
        }
    }
}

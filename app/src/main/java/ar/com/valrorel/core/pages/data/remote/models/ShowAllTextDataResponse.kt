/*
 * Serializable English/Spanish text pair with a lookup by language.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class ShowAllTextDataResponse(
    var en:String?="",
    var es:String?=""
) {
    /**
     * Any code other than "en" gets Spanish; a null or empty choice falls back to the other text,
     * which may also be null.
     */
    fun getName(language:String):String?{
        return if (language == "en")
            if(en.isNullOrEmpty())
                es
            else en
        else
            if(es.isNullOrEmpty())
                en
            else es
    }
}

/*
 * Sealed set of content categories in which each subclass fixes a Spanish subCategory key and
 * takes its category string from the caller.
 */
package ar.com.valrorel.audiosubs.domain.entity

/**
 * category is a var, so it can be reassigned after construction, and toString returns it rather
 * than subCategory.
 */
sealed class ContentCategory(val subCategory: String, var category: String = "") {
    /**
     * NonKids is the only subclass that takes no argument, and it sets both subCategory and
     * category to "noinfantil".
     */
    class NonKids : ContentCategory("noinfantil", "noinfantil")
    class Sports(category: String) : ContentCategory("deportes", category)
    class Series(category: String) : ContentCategory("series", category)
    class Kids(category: String) : ContentCategory("infantil", category)
    class Documentaries(category: String) : ContentCategory("documentales", category)
    class GeneralInfo(category: String) : ContentCategory("interesGeneral", category)
    class LifeStyle(category: String) : ContentCategory("estiloDeVida", category)
    class Cinema(category: String) : ContentCategory("cine", category)
    class Varieties(category: String) : ContentCategory("variedades", category)
    class Broadcast(category: String) : ContentCategory("aire", category)
    class Music(category: String) : ContentCategory("musica", category)
    class Local(category: String) : ContentCategory("locales", category)
    class International(category: String) : ContentCategory("internacionales", category)
    class News(category: String) : ContentCategory("noticias", category)

    /**
     * For example, Sports("futbol").toString() gives "futbol", while NonKids().toString() gives
     * "noinfantil".
     */
    override fun toString(): String {
        return category
    }
}

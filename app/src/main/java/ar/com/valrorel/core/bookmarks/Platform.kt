package ar.com.valrorel.core.bookmarks

/**
 * The name is always Android; nothing here checks which platform is running.
 */
class Platform {
    val name: String = "Android"
}

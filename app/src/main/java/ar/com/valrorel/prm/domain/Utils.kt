package ar.com.valrorel.prm.domain

/** Shortens tokens before they are stored for the logs. */
object Utils {
    /** The first [n] characters of [token] (all of it when shorter). */
    fun cutTokenToNCharacters(token: String, n: Int): String = token.take(n)

    fun cutTokenTo10Characters(token: String): String = cutTokenToNCharacters(token, 10)
}

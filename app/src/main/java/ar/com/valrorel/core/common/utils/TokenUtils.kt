package ar.com.valrorel.core.common.utils

private const val TOKEN_KEEP = 10
private val bearer = Regex("(Bearer\\s+)([^\\s\"',]{0,6})[^\\s\"',]*")

/** The part of the text from [start] to [end], clamped to its length. */
fun String.safeSubstring(start: Int, end: Int): String =
    if (start >= length) "" else substring(start.coerceAtLeast(0), end.coerceIn(start.coerceAtLeast(0), length))

/** The text with every bearer token cut to its first 6 characters, as logs keep them. */
fun String.truncateBearerToken(): String = replace(bearer, "$1$2")

/** Params as text for a log: values of keys naming a token are cut to their first 10 characters. */
fun Map<String, Any?>.truncateTokenValues(): Map<String, String> = mapValues { (key, value) ->
    val text = value?.toString().orEmpty()
    if (key.contains("token", ignoreCase = true)) text.safeSubstring(0, TOKEN_KEEP) else text.truncateBearerToken()
}

/** Params as a log keeps them: [truncateTokenValues] over any values. */
fun Map<String, Comparable<*>>.safeSubstringParams(): Map<String, String> = truncateTokenValues()

/** The payload part of a JWT (its middle part, still Base64url-encoded); empty for text that is not a JWT. */
fun String.getPayload(): String = split('.').takeIf { it.size == 3 }?.get(1).orEmpty()

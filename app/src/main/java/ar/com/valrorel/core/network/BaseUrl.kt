package ar.com.valrorel.core.network

/**
 * The host of a service: [host] with the country [suffix] (e.g. ".ar") added, unless it already
 * ends with it or names a port (a local address such as "127.0.0.1:8480").
 */
fun getBaseUrl(host: String, suffix: String): String =
    if (host.endsWith(suffix) || host.substringAfterLast(']').contains(':')) host else host + suffix

@JvmName("baseUrlOf")
fun String.getBaseUrl(suffix: String): String = getBaseUrl(this, suffix)

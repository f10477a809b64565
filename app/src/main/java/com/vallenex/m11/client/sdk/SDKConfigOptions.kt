/*
 * Holds the options that say where the client gets its configuration: a url, a host, a local
 * config object or JSON string, and a fallback. The constructor rejects options that give none of
 * host, url or config. origin is derived lazily from host and secure. The nested Builder gathers
 * the same values and builds the host through a URLBuilder.
 */
package com.vallenex.m11.client.sdk

import com.vallenex.m11.client.sdk.models.Config
import com.vallenex.m11.client.sdk.transformations.TypeError

import io.ktor.http.URLBuilder
import io.ktor.http.hostWithPort
import io.ktor.http.takeFrom

data class SDKConfigOptions(val url: String? = null,
                            val host: String? = null,
                            val config: Any? = null,
                            val fallbackConfig: Any? = null,
                            val secure: Boolean = true
) {
    init {
        // Blank strings count as missing, and a fallbackConfig on its own does not pass this
        // check.
        if (host.isNullOrBlank() && (url.isNullOrBlank() && config == null)) {
            throw TypeError("Must provide either \"host\", \"url\" or \"config\" in options")
        }
    }

    // Scheme and host (with port) when a host is set, otherwise the plain url.
    val origin: String by lazy {
        host?.takeIf { it.isNotBlank() }?.let { v ->
            val protocol = when (secure) {
                true -> "https"
                false -> "http"
            }

            val hostAndPort = if (v.startsWith("https://") || v.startsWith("http://")) {
                URLBuilder().takeFrom(v).build().hostWithPort
            } else {
                v
            }

            "$protocol://$hostAndPort"
        } ?: return@lazy url ?: ""
    }

    class Builder {
        private var url: String? = null
        private val host = URLBuilder()
        /**
         * Needed because build() on an untouched URLBuilder still yields a URL, so host would
         * never be null without this flag.
         */
        private var hostSet = false
        private var _config: Any? = null
        private var _fallbackConfig: Any? = null
        private var _secure = true

        fun withHost(block: URLBuilder.(URLBuilder) -> Unit) {
            host.block(host)
            hostSet = true
        }

        fun setHost(address: String): Builder {
            host.takeFrom(M11Client.getRootUrl(address))
            hostSet = true
            return this
        }

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setFallbackConfig(fallbackConfig: Config): Builder {
            _fallbackConfig = fallbackConfig
            return this
        }

        fun setFallbackConfigJson(jsonString: String): Builder {
            _fallbackConfig = jsonString
            return this
        }

        fun setLocalConfig(config: Config): Builder {
            _config = config
            return this
        }

        fun setLocalConfigJson(jsonString: String): Builder {
            _config = jsonString
            return this
        }

        /**
         * Unlike the other setters, this returns Unit, so calls to it cannot be chained.
         */
        fun setSecure(secure: Boolean) {
            _secure = secure
        }

        fun build(): SDKConfigOptions {
            val builtHost = if (hostSet) host.build().toString() else null
            return SDKConfigOptions(
                url = url,
                host = builtHost,
                secure = _secure && builtHost?.startsWith("http://") != true,
                config = _config,
                fallbackConfig = _fallbackConfig
            )
        }
    }
}

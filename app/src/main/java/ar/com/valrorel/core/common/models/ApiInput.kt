/*
 * Describes one API request as kotlinx-serializable host, url, path and string maps, all empty by
 * default, with a companion factory that builds SDK inputs from a namespace and collection.
 */
package ar.com.valrorel.core.common.models

import ar.com.valrorel.core.common.utils.truncateTokenValues
import kotlinx.serialization.Serializable

@Serializable
data class ApiInput(
    val host: String = "",
    val url: String = "",
    val path: String = "",
    val params: Map<String, String> = mapOf(),
    val query: Map<String, String> = mapOf(),
    val body: Map<String, String> = mapOf(),
    val headers: Map<String, String> = mapOf(),
    val extraData: Map<String, String> = mapOf(),
) {

    companion object {
        /**
         * Namespace "a" and collection "b" give host "a" and url "a.b"; params pass through
         * truncateTokenValues, and the other fields stay empty.
         */
        fun createSDK(
            namespace: String,
            collection: String,
            params: Map<String, String> = mapOf()
        ): ApiInput = ApiInput(
            host = namespace,
            url = "$namespace.$collection",
            params = params.truncateTokenValues()
        )
    }

}

/*
 * Declares the app's view of the M11 SDK client: initialization, login, logout, state and
 * namespaced requests that return a Deferred and can also take a callback. startLog and stopLog
 * default to no-ops, so only implementations that record request events override them.
 */
package ar.com.valrorel.core.common.domain

import com.vallenex.m11.client.sdk.AuthState
import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.SDKOptions
import com.vallenex.m11.client.sdk.models.M11Result

import kotlinx.coroutines.Deferred

interface IM11Client {
    val client: M11Client
    fun getState(): Map<String, Any?>

    suspend fun initialize(sdkOptions: SDKOptions): AuthState
    suspend fun login(credentials: Map<String, Any>, requestOptions: RequestOptions? = null)
    fun startLog() {}
    fun stopLog() {}
    fun logout()
    fun request(
        namespace: String,
        collection: String,
        args: Map<String, Any>? = null,
        requestOptions: RequestOptions? = null,
        callback: ((M11Result<Any>) -> Unit)? = null
    ): Deferred<Any?>
}

/*
 * SDK states: three carry no data, while Logout holds an Int status code and Migrated holds a
 * String one.
 */
package ar.com.valrorel.core.sdk.data.models

sealed class SDKState {

    data object Pending : SDKState()
    data object Ready : SDKState()
    data object Login : SDKState()

    data class Logout(val statusCode: Int) : SDKState()
    data class Migrated(val statusCode: String) : SDKState()
}

/*
 * SDK events: Empty carries nothing, and every other event carries one error code.
 */
package ar.com.valrorel.core.sdk.domain

import ar.com.valrorel.core.common.utils.ErrorNetwork

sealed class SdkEvents {
    data object Empty : SdkEvents()
    /**
     * Unlike Migrated and Refresh, Logout carries an ErrorNetwork rather than a String.
     */
    data class Logout(val errorCode: ErrorNetwork) : SdkEvents()
    data class Migrated(val errorCode: String) : SdkEvents()
    data class Refresh(val errorCode: String) : SdkEvents()
}

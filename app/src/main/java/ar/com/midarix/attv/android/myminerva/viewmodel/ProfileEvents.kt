/*
 * The closed set of outcomes a profile or login flow can report: objects signal success or
 * navigation, and each failure wraps an ErrorNetwork so consumers can handle every case in an
 * exhaustive when.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import ar.com.valrorel.core.common.utils.ErrorNetwork

sealed class ProfileEvents {
  data object LoginOk : ProfileEvents()
  data object NextRoute : ProfileEvents()
  data class LoginError(val error: ErrorNetwork) : ProfileEvents()
  data class Migrated(val errorCore: ErrorNetwork) : ProfileEvents()
  data class MamushkaUnauthorizedError(val error: ErrorNetwork) : ProfileEvents()
  data class DeviceError(val error: ErrorNetwork) : ProfileEvents()
  data class UnExpectedError(val error: ErrorNetwork) : ProfileEvents()
  data class LoginContingency(val errorCore: ErrorNetwork) : ProfileEvents()
  /**
   * The retry lambda counts in data class equality and is compared by reference, so these events
   * rarely compare equal; attemp defaults to 0.
   */
  data class PendingMigration(val error: ErrorNetwork,
                              val attemp: Int = 0,
                              val retry: (Int) -> Unit) : ProfileEvents()

  data class ShowEmptyStateRetries(
    val accountId: String,
    val error: ErrorNetwork
  ) : ProfileEvents()

  data class ReturnToLogin(val error: ErrorNetwork) : ProfileEvents()

}

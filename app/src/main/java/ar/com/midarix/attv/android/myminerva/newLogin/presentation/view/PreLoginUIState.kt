/*
 * Sealed pre-login screen state: idle, loading, success, or an error that carries a message
 * string.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.view

sealed class PreLoginUIState {
    data object Idle : PreLoginUIState()
    data object Loading : PreLoginUIState()
    data object Success : PreLoginUIState()
    data class Error(val message: String) : PreLoginUIState()
}

/*
 * Enumerates the playback error states: no error, two connectivity failures, and seven coded
 * errors.
 */
package ar.com.midarix.attv.android.myminerva.dip.viewModel.uiState

enum class PlayErrorState {
    NO_ERROR,
    WIFI_NOT_CONNECTED_ERROR,
    NO_INTERNET,
    A2000_ERROR,
    A2001_ERROR,
    A2002_ERROR,
    A2003_ERROR,
    A2004_ERROR,
    A2005_ERROR,
    A2006_ERROR
}

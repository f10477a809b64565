package ar.com.midarix.attv.android.myminerva.models

// Network state: connected or not, and the connection type code.
data class ConnectionModel(
    val type: Int,
    val isConnected: Boolean
)

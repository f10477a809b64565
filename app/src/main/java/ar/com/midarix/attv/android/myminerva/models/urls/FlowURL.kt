package ar.com.midarix.attv.android.myminerva.models.urls

// Fixed web addresses used when the remote config gives none.
object FlowURL {
    const val midaRixURL = "https://www.midarix.example/"
    const val activationUrl = "https://www.midarix.example/activar"
}

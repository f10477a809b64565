package ar.com.midarix.attv.android.myminerva.repository

interface GeoRepository {
    /** The country code of this device's address, or null when the service does not know it. */
    suspend fun getCountry(): String?
}

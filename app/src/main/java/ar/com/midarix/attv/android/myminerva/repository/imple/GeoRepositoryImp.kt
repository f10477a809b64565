/*
 * Reads the device's country from the geo service, giving null whenever it cannot tell.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.repository.GeoRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.GeoApi

class GeoRepositoryImp(private val geoApi: GeoApi) : GeoRepository {

    override suspend fun getCountry(): String? =
        try {
            // A non-2xx answer, an empty body or a missing country all give null. Only IOException
            // is caught.
            geoApi.getCountry().takeIf { it.isSuccessful }?.body()?.country
        } catch (e: java.io.IOException) {
            null
        }
}

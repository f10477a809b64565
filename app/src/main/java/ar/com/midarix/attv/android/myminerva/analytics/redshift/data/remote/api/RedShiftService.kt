/*
 * Declares the one Retrofit call that posts an event batch as the request body to
 * redshift/v1/events.
 */
package ar.com.midarix.attv.android.myminerva.analytics.redshift.data.remote.api

import ar.com.midarix.attv.android.myminerva.analytics.redshift.data.remote.model.RedShiftLogModel

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The RedShift events service. */
interface RedShiftService {
    @POST("redshift/v1/events")
    suspend fun sendLog(@Body log: RedShiftLogModel): Response<Unit>
}
